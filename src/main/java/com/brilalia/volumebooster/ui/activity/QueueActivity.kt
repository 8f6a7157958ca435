/*
 * Shows the play queue in a RecyclerView under a toolbar with an up arrow. setupRecyclerView
 * builds a SongAdapter over a list this activity owns, then asks viewModel.loadQueue to fill it.
 * The adapter shares that list, so the view refreshes by clearing and refilling the list in place
 * and then calling notifyDataSetChanged. Tapping a row's root plays that position. Playback
 * updates redraw all rows, and the buffering state drives the binding's loading flag.
 */
package com.brilalia.volumebooster.ui.activity

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import app.common.listener.ItemClickListener
import app.callback.listener.SongListListener
import app.ui.binding.ToolbarListBinding
import app.ui.detail.adapter.SongAdapter

class QueueActivity : BaseActivity() {
    private var adapter: SongAdapter? = null
    /**
     * Assigned in setupRecyclerView before the adapter is built, and the same instance is passed
     * to it, so reassigning it later would disconnect the adapter.
     */
    private lateinit var songList: MutableList<Song>
    /**
     * Set in onCreate and unbound in onDestroy; every other method reads it with !! and assumes it
     * is set.
     */
    var binding: ToolbarListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_queue)
        setSupportActionBar(binding!!.toolbar)
        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into a back
        // press.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        setupRecyclerView()
        setTitle(R.string.my_queue)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    override fun onPlayerReady() {}

    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {}

    override fun onPlaybackUpdated() {
        super.onPlaybackUpdated()
        // Every row is redrawn after the base class handles the update.
        adapter!!.notifyDataSetChanged()
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // Loading shows only during buffering; any other state clears it.
        binding!!.setLoading(playbackState.state == PlaybackStateCompat.STATE_BUFFERING)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (item.itemId) {
            // Home is consumed and returns true below; any other item goes to the base class.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun navigateToAlbum(fragment: LibraryFragment, id: Int, albumId: Int) {
        TODO("not implemented")
    }

    override fun navigateToArtist(fragment: LibraryFragment, artistId: Int) {
        TODO("not implemented")
    }

    private fun setupRecyclerView() {
        binding!!.recyclerview.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        binding!!.recyclerview.layoutManager = linearLayoutManager
        binding!!.recyclerview.itemAnimator = DefaultItemAnimator()
        songList = ArrayList()
        adapter = SongAdapter(this, songList, object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Only clicks on the row's root view start playback; clicks on other views in the
                // row are ignored.
                if (view!!.id == R.id.root) {
                    playItem(position)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        binding!!.recyclerview.adapter = adapter
        // Attaches the adapter's touch helper to this RecyclerView.
        adapter!!.touchHelper!!.attachToRecyclerView(binding!!.recyclerview)
        viewModel!!.loadQueue(object : SongListListener {
            override fun onLoaded(results: List<Song>) {
                songList.clear()
                // An empty result still clears the list and sets the empty flag before the redraw.
                if (results.size > 0) {
                    songList.addAll(results)
                    binding!!.setEmpty(false)
                } else {
                    binding!!.setEmpty(true)
                }
                adapter!!.notifyDataSetChanged()
            }
        })
    }
}
