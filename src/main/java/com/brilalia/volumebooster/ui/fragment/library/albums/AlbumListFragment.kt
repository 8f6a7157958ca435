/*
 * Grid page that shows albums grouped from the song list held on the shared app object.
 * setupScrollListener wires the RecyclerView and creates the SongViewModel. Each song result
 * replaces the shared list's contents and triggers refreshAlbums, which regroups the songs into
 * albums and rebuilds the adapter's single section. onResume reuses the shared list when it
 * already holds songs and reloads only when it is empty.
 */
package com.brilalia.volumebooster.ui.fragment.library.albums

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.Song
import app.common.core.data.provider.AlbumProvider
import app.common.listener.ItemClickListener
import app.ui.library.adapter.AlbumAdapter
import app.ui.list.GridListFragment
import app.viewmodel.SongViewModel

class AlbumListFragment : GridListFragment() {
    /**
     * Assigned only in setupScrollListener; loadData, onResume and the retry click all dereference
     * it, so that method must run before them.
     */
    private var viewModel: SongViewModel? = null
    private lateinit var albums: ArrayList<Album>
    private lateinit var albumAdapter: AlbumAdapter

    override fun loadData() {
        super.loadData()
        this.showLoading()
        viewModel!!.loadSongs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val songs: MutableList<Song>? = app!!.playlistSongs
        if (songs!!.isEmpty()) {
            this.showLoading()
            viewModel!!.loadSongs()
        } else {
            this.hideLoading()
            this.refreshAlbums()
        }
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        this.setupGridLayout()
        albums = ArrayList<Album>()
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.setLayoutManager(layoutManager)
        viewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
        viewModel!!.songsLiveData.observe(viewLifecycleOwner, Observer { songs: List<Song>? ->
            app!!.playlistSongs!!.clear()
            this.hideLoading()
            if (songs != null && songs.size > 0) {
                app!!.playlistSongs!!.addAll(songs)
            } else {
                // A null or empty result calls showEmpty. Clicking loadingLayout retries
                // loadSongs.
                this.showEmpty()
            }
            this.refreshAlbums()
        })
        binding!!.loadingLayout.setOnRetryClickListener(View.OnClickListener { view: View? ->
            this.showLoading()
            viewModel!!.loadSongs()
        })
    }

    /**
     * Rebuilds from scratch: the album list is refilled in place and all sections are removed
     * before one new AlbumAdapter section is added, so repeated calls never stack sections.
     */
    fun refreshAlbums() {
        albums!!.clear()
        adapter!!.removeAllSections()
        albums!!.addAll(AlbumProvider.fromSongs(app!!.playlistSongs))
        albumAdapter = AlbumAdapter(
            mainActivity!!, R.layout.item_library_category,
            R.layout.item_category_header_empty_layout, albums!!,
            ItemClickListener { view: View, position: Int ->
                mainActivity!!.navigateToAlbum(
                    (this.libraryFragment)!!,
                    albums!!.get(position)!!.getId(), -1
                )
            })
        adapter!!.addSection(albumAdapter)
        adapter!!.notifyDataSetChanged()
    }
}
