/*
 * Shows one album's songs as a single header section in a sectioned list and wires the options
 * menu to playback, queue and delete actions on the parent activity. loadData registers an
 * observer on the view model's album data, and onResume asks the view model to load the album
 * named by the navigation arguments. Each emission rebuilds the list from scratch. The songs list
 * is shared by the observer, the header adapter's click handler and the menu actions.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.navigation.fragment.navArgs
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.AlbumDetailAdapter
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.Song

class DetailAlbumFragment : BaseDetailFragment() {

    /**
     * Created empty in loadData, then cleared and refilled on every album emission, so the same
     * list object is handed to each new header adapter and read by the menu actions.
     */
    protected var songs: MutableList<Song>? = null
        private set
    /**
     * Last album that had songs; a null or empty emission leaves it unchanged, so menu actions
     * that check it for null still act on that earlier album.
     */
    private var album: Album? = null

    // set to this fragment in onCreate, used for navigation from the menu
    private var fragment: DetailAlbumFragment? = null

    private val args: DetailAlbumArgs by navArgs()

    /**
     * The list is set up before songs exists and before the observer is registered; the observer
     * is tied to the view lifecycle, so it stops when the view is destroyed.
     */
    override fun loadData() {
        super.loadData()
        setupRecyclerView()
        songs = ArrayList()

        viewModel!!.albumLiveData.observe(viewLifecycleOwner) { album ->
            songs?.clear()
            // clear the adapter's content
            manager!!.removeAllSections()
            if (album == null || album.songs() == null || album.songs().isEmpty()) {
                binding!!.isEmpty = true
            } else {
                this.album = album
                songs?.addAll(album.songs())
                addHeaderAdapter(album)
                setActionBarTitle(album.title())
                binding!!.isEmpty = false
            }
            manager!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen requests the album again by its id
        // and source id, and the observer rebuilds the list.
        viewModel!!.loadAlbum(args.albumId, args.sourceId)
    }

    /**
     * Click positions index straight into songs, so they must match the order in which the header
     * adapter shows the rows.
     */
    private fun addHeaderAdapter(album: Album) {
        val detailAdapter = AlbumDetailAdapter(parentActivity!!, R.layout.item_song_album_detail_header,
                album, songs!!, object : ItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The options icon opens the song menu for that row; a click on the row root plays
                // the whole list from that position and then redraws the list.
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
            R.id.action_add_to_current_playing -> parentActivity!!.addSongsToQueue(songs!!)
            R.id.action_go_to_artist -> if (album != null) parentActivity!!.navigateAlbumDetail(fragment!!, album!!.artistId())
            R.id.action_play_next -> parentActivity!!.playSongs(songs!!)
            R.id.action_shuffle_album -> parentActivity!!.playAllSongs(songs!!)
            R.id.action_tag_editor -> {
            }
            // Ignored until an album has loaded.
            R.id.action_delete_from_device -> if (album != null) parentActivity!!.confirmDeleteAlbum(album!!)
            android.R.id.home -> parentActivity!!.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        // Every id matched above counts as handled, including the empty tag editor branch and the
        // guarded branches while album is still null.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragment = this
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items already in the menu before inflating, so only the album menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_album_detail, menu)
    }

}
