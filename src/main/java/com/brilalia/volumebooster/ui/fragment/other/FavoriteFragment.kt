/*
 * Shows the favourite songs as one list section. onCreate makes an empty song list, and onResume
 * or reloadSongs asks the view model to load page 0. The artistSongs observer then clears that
 * list, refills it and rebuilds the adapter section. It also toggles the binding's empty state.
 * The options menu and row clicks all read the same list, so they act on whatever the last update
 * delivered.
 */
package com.brilalia.volumebooster.ui.fragment.other

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.MixedListAdapter
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.fragment.library.detail.BaseDetailFragment
import es.dmoral.toasty.Toasty
import java.util.ArrayList

class FavoriteFragment : BaseDetailFragment() {
    private var page: Int = 0
    /**
     * Created empty in onCreate and only cleared and refilled afterwards, never reassigned. Any
     * use before onCreate throws on the !! calls.
     */
    protected var songs: MutableList<Song>? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_play_next -> mainActivity!!.playSongs(songs!!)
            R.id.action_shuffle_playlist -> mainActivity!!.playAllSongs(songs!!)
            R.id.action_add_to_current_playing -> mainActivity!!.addSongsToQueue(this@FavoriteFragment.songs!!)
            // Playback starts at index 0 only when the list has songs. An empty list shows a
            // warning toast instead of calling playSongList.
            R.id.action_play -> if (songs!!.isNotEmpty()) {
                mainActivity!!.playSongList(0, this@FavoriteFragment.songs!!)
            } else {
                Toasty.warning(context!!, R.string.empty_list, Toast.LENGTH_SHORT).show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every item handled above reports true. Unmatched ids return the superclass result
        // instead.
        return true
    }

    override fun onResume() {
        super.onResume()
        // The reload runs on every resume with page 0, because nothing changes page after
        // onCreate. Results arrive through the observer registered in observeSongs.
        viewModel!!.loadArtistSongs(page)
    }

    override fun observeSongs() {
        super.observeSongs()
        setScreenTitle()
        viewModel!!.artistSongs!!.observe(this, object : Observer<List<Song>?> {
            override fun onChanged(songs: List<Song>?) {
                adapter!!.removeAllSections()
                // The list is cleared before refilling, so each update replaces the songs rather
                // than appending to them. A null or empty update leaves it empty and sets the
                // empty state.
                this@FavoriteFragment.songs!!.clear()
                if (songs != null && !songs.isEmpty()) {
                    this@FavoriteFragment.songs!!.addAll(songs)
                    // A new section is built on every non-empty update, after adapter.removeAllSections().
                    buildAdapter()
                    binding!!.setEmpty(false)
                } else {
                    this@FavoriteFragment.binding!!.setEmpty(true)
                }
                // The subtitle and the redraw happen in both branches, so an empty result still
                // refreshes the screen.
                setSubtitle(getString(R.string.favorite))
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun setScreenTitle() {
        super.setScreenTitle()
        mainActivity!!.setTitle(R.string.favorite)
    }

    /**
     * Triggers the same load as onResume, and its result reaches the screen through the same
     * observer.
     */
    fun reloadSongs() {
        viewModel!!.loadArtistSongs(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = 0
        songs = ArrayList()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Clearing drops items added by the superclass, so only the smart playlist detail menu is
        // shown.
        menu.clear()
        menuInflater.inflate(R.menu.menu_smart_playlist_detail, menu)
    }

    private fun buildAdapter() {
        adapter!!.removeAllSections()
        val itemClickListener = object : ItemClickListener {
            // position indexes songs, and view is assumed non-null.
            override fun onItemClick(view: View?, position: Int) {
                if (view!!.id == R.id.option_img) {
                    mainActivity!!.showFavoriteSongMenu(null, view, songs!![position])
                } else if (view.id == R.id.root) {
                    // Tapping a row plays the whole list starting at the tapped index, then
                    // redraws the rows.
                    mainActivity!!.playSongList(position, this@FavoriteFragment.songs!!)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
        val songsSection = MixedListAdapter(
            mainActivity!!, false, R.layout
                .item_song_header, songs, itemClickListener
        )
        adapter!!.addSection(songsSection)
    }
}
