/*
 * Lists every song in a single column, with the rows backed by the shared app.playlistSongs list
 * that the artist screen also reads. setupScrollListener builds one MixedListAdapter over that
 * list and observes SongViewModel. Each emission refills the shared list in place and adds the
 * section back only when there are songs. onResume reuses the shared list unless it is empty or
 * mainActivity.recordDone is set. Tapping a row plays the whole list from that position, and
 * tapping its option image opens the song menu.
 */
package com.brilalia.volumebooster.ui.fragment.library.albums

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.MixedListAdapter
import app.ui.list.RecyclerFragment
import app.viewmodel.SongViewModel
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class SongListFragment : RecyclerFragment() {

    private lateinit var songViewModel: SongViewModel
    protected lateinit var adapter: SectionedRecyclerViewAdapter

    override fun loadData() {
        super.loadData()
        showLoading()
        songViewModel.loadSongs()
    }

    override fun onResume() {
        super.onResume()
        // Reload when nothing is cached yet or the activity flagged the list as stale
        if (app!!.playlistSongs!!.isEmpty() || mainActivity!!.recordDone!!) {
            // The flag is cleared before loading, so the next resume reuses the list unless the
            // activity sets it again.
            mainActivity!!.recordDone = false
            showLoading()
            songViewModel.loadSongs()
        } else {
            hideLoading()
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        // adapter and songViewModel are lateinit and only set here. onResume, loadData and
        // refreshAdapter throw if they run before setupScrollListener.
        adapter = SectionedRecyclerViewAdapter()
        val listener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The id of the tapped child view picks the action; taps on any other id do
                // nothing.
                when (view!!.id) {
                    R.id.root -> {
                        mainActivity!!.playSongList(position, app!!.playlistSongs!!)
                        // Every row is redrawn after playback starts, so the rows can reflect the
                        // new playback state.
                        adapter.notifyDataSetChanged()
                    }
                    R.id.option_img -> {
                        // position indexes the shared list directly, so it assumes the adapter
                        // rows line up one to one with app.playlistSongs.
                        mainActivity!!.showSongMenu(libraryFragment, view, app!!.playlistSongs!![position])
                    }
                }
            }
        }
        // songAdapter is built once, and the observer adds this same instance back after each
        // reload instead of creating a new one.
        val songAdapter = MixedListAdapter(
            mainActivity!!,
            false,
            R.layout.item_song_header,
            app!!.playlistSongs,
            listener
        )
        // Replaces whatever layout manager the base class set, giving a vertical list instead of a
        // grid.
        layoutManager = LinearLayoutManager(mainActivity)
        adapter.addSection(songAdapter)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        songViewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
        songViewModel.songsLiveData.observe(viewLifecycleOwner, object : Observer<List<Song>?> {
            override fun onChanged(items: List<Song>?) {
                // The shared list is emptied first, so a reload replaces the songs instead of
                // appending; this also clears what the artist screen reads.
                app!!.playlistSongs!!.clear()
                hideLoading()
                // Dropping all sections before adding songAdapter back keeps the section present
                // at most once. With no songs it stays removed, and the empty state shows instead.
                adapter.removeAllSections()
                if (items != null && items.size > 0) {
                    app!!.playlistSongs!!.addAll(items)
                    adapter.addSection(songAdapter)
                } else {
                    showEmpty()
                }
                adapter.notifyDataSetChanged()
            }
        })
        binding!!.loadingLayout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showLoading()
                songViewModel.loadSongs()
            }
        })
    }

    /**
     * Lets callers redraw rows from the current shared list without starting a new query.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }
}
