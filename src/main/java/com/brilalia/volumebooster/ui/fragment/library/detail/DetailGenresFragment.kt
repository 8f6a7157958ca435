/*
 * Shows the songs of one genre: the navigation args give its id and title, onResume asks the view
 * model to reload genres, and the genresLiveData observer refills the song list and rebuilds the
 * adapter's one section on every emission.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import androidx.navigation.fragment.navArgs
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.MixedListAdapter
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song

/**
 * Songs of one genre of the local library, found by genresId in the genre list.
 */
class DetailGenresFragment : BaseDetailFragment() {
    private val args: DetailGenresFragmentArgs by navArgs()
    private val songs = ArrayList<Song>()

    override fun loadData() {
        super.loadData()
        setActionBarTitle(args.genresName)
        val section = MixedListAdapter(mainActivity!!, false, R.layout.item_song_header, songs,
            ItemClickListener { view, position ->
                if (view!!.id == R.id.option_img) {
                    mainActivity!!.showSongMenu(null, view, songs[position])
                } else {
                    // Any tap other than the option icon plays the genre's whole list, starting at
                    // the tapped song.
                    mainActivity!!.playSongList(position, songs)
                    adapter!!.notifyDataSetChanged()
                }
            })
        viewModel!!.genresLiveData.observe(viewLifecycleOwner) { genres ->
            songs.clear()
            // A null genre list or an unknown genresId leaves songs empty, so the section is left
            // out and the empty view shows.
            genres?.firstOrNull { it.id == args.genresId }?.let { songs.addAll(it.songs) }
            adapter!!.removeAllSections()
            if (songs.isNotEmpty()) adapter!!.addSection(section)
            binding!!.setEmpty(songs.isEmpty())
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel!!.loadGenres()
    }
}
