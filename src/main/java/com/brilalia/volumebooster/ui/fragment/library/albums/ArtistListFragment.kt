/*
 * Shows a grid of artists built from the shared song list in app.playlistSongs.
 * setupScrollListener wires the sectioned adapter, gets a SongViewModel and observes its songs;
 * each emission replaces the shared list and calls refreshArtists, which rebuilds the artist
 * entries and the section. onResume queries again only when that shared list is empty, and
 * otherwise rebuilds straight from it. artistViewModel is lateinit and set only in
 * setupScrollListener, so loadData, onResume and the retry button need that method to have run
 * first.
 */
package com.brilalia.volumebooster.ui.fragment.library.albums

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.common.listener.ItemClickListener
import app.helper.media.ArtistProvider
import app.ui.library.adapter.ArtistAdapter
import app.ui.list.GridListFragment
import app.viewmodel.SongViewModel
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.data.model.Song

class ArtistListFragment : GridListFragment() {

    private lateinit var artistViewModel: SongViewModel
    /**
     * Mutated in place rather than reassigned after setup, so the click listeners and
     * ArtistAdapter see the current entries.
     */
    private lateinit var artists: ArrayList<Artist>
    private lateinit var artistSection: ArtistAdapter

    override fun loadData() {
        super.loadData()
        showLoading()
        artistViewModel.loadSongs()
    }

    override fun onResume() {
        super.onResume()
        // SongListFragment fills the same app.playlistSongs, so songs loaded there let this screen
        // skip the query.
        if (app!!.playlistSongs!!.isEmpty()) {
            showLoading()
            artistViewModel.loadSongs()
        } else {
            hideLoading()
            refreshArtists()
        }
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        setupGridLayout()
        artists = ArrayList()
        val listener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes the artists field as it is at click time, which is why
                // refreshArtists keeps the same list instance.
                mainActivity!!.navigateToArtist(libraryFragment!!, artists[position].id)
            }
        }
        artistSection = ArtistAdapter(
            mainActivity!!,
            R.layout.item_library_category,
            R.layout.item_category_header_empty_layout,
            artists,
            listener
        )
        adapter!!.addSection(artistSection)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        artistViewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
        artistViewModel.songsLiveData.observe(viewLifecycleOwner, object : Observer<List<Song>?> {
            override fun onChanged(songs: List<Song>?) {
                // The shared song list is emptied before refilling, so each emission replaces it
                // instead of appending a duplicate set.
                app!!.playlistSongs!!.clear()
                hideLoading()
                if (songs != null && songs.size > 0) {
                    app!!.playlistSongs!!.addAll(songs)
                } else
                    showEmpty()
                // Runs even when no songs arrive, which leaves artists empty.
                refreshArtists()
            }
        })
        binding!!.loadingLayout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showLoading()
                artistViewModel.loadSongs()
            }
        })
    }

    fun refreshArtists() {
        // Both the list and the sections are emptied before rebuilding, so the adapter never holds
        // two artist sections.
        artists.clear()
        adapter!!.removeAllSections()
        artists.addAll(ArtistProvider.getArtists(app!!.playlistSongs))
        val listener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                mainActivity!!.navigateToArtist(libraryFragment!!, artists[position].id)
            }
        }
        // A new ArtistAdapter is needed because removeAllSections dropped the previous one.
        artistSection = ArtistAdapter(
            mainActivity!!,
            R.layout.item_library_category,
            R.layout.item_category_header_empty_layout,
            artists,
            listener
        )
        adapter!!.addSection(artistSection)
        adapter!!.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
