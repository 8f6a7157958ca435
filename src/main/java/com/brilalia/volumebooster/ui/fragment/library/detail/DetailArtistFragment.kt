/*
 * Shows one artist's songs as a single header section in a sectioned list and maps the options
 * menu to queue and playback actions on the parent activity. loadData registers an observer on the
 * view model's artist data, and onResume asks the view model to load the artist whose id came from
 * the navigation arguments. Every emission clears and rebuilds the list. The shared songs list
 * backs both the row clicks and the menu actions.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.navigation.fragment.navArgs
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.ArtistDetailAdapter
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.data.model.Song

class DetailArtistFragment : BaseDetailFragment() {

    /**
     * Assigned a fresh empty list in loadData and refilled on each non-empty artist emission; menu
     * actions pass this list as it stands when the item is picked.
     */
    protected var songs: MutableList<Song>? = null
        private set

    private val args: DetailArtistArgs by navArgs()

    override fun loadData() {
        super.loadData()
        setupRecyclerView()
        songs = ArrayList()

        viewModel!!.artistLiveData.observe(viewLifecycleOwner) { artist ->
            songs?.clear()
            // clear the adapter's content
            manager!!.removeAllSections()
            if (artist == null || artist.songs() == null || artist.songs().isEmpty()) {
                binding!!.isEmpty = true
            } else {
                songs?.addAll(artist.songs())
                addHeaderAdapter(artist)
                setActionBarTitle(artist.name())
                binding!!.isEmpty = false
            }
            manager!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, using only the artist id from the navigation arguments.
        viewModel!!.loadArtist(args.artistId)
    }

    private fun addHeaderAdapter(artist: Artist) {
        // Unlike the album header, this adapter also receives the fragment itself and the songs
        // list without a non-null assertion.
        val detailAdapter = ArtistDetailAdapter(parentActivity!!, this, R.layout.item_song_artist_detail_header,
                artist, songs, object : ItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The options icon opens the song menu for the row at that position; a click on
                // the row root plays the whole list from there and then redraws the list.
                if (v!!.id == R.id.option_img) {
                    parentActivity!!.showSongMenu(null, v, songs!![position])
                } else if (v.id == R.id.root) {
                    parentActivity!!.playSongList(position, songs!!)
                    manager!!.notifyDataSetChanged()
                }
            }
        })
        // add the header adapter to the adapter's content
        manager!!.addSection(detailAdapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_to_current_playing -> {
                parentActivity!!.addSongsToQueue(songs!!)
            }
            R.id.action_play_next -> parentActivity!!.playSongs(songs!!)
            R.id.action_shuffle_artist -> parentActivity!!.playAllSongs(songs!!)
            android.R.id.home -> {
                parentActivity!!.onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returns true for each id matched above; any other id is passed on to the superclass.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items already in the menu before inflating, so only the artist menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_artist_detail, menu)
    }
}
