/*
 * Runs a library search on each keystroke: the SearchView placed in the options menu sends every
 * query change to onQueryTextChange, which stores the text as the activity's searchString and asks
 * the view model to search. The searchResult observer then rebuilds the adapter with up to three
 * sections, songs, albums and artists, leaving out any that are empty. Album and artist taps are
 * handed back to the activity's navigate methods. The stored query is put back when the menu is
 * built again and is cleared when the view is destroyed.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import app.common.listener.ItemClickListener
import app.ui.detail.adapter.MixedListAdapter
import app.ui.library.adapter.AlbumAdapter
import app.ui.library.adapter.ArtistAdapter
import app.ui.state.LibraryState
import com.brilalia.volumebooster.R

/**
 * Searches the local library as the user types; songs, albums and artists whose names match are
 * listed in sections, and the activity's searchString highlights the match.
 */
class SearchFragment : BaseDetailFragment(), SearchView.OnQueryTextListener {

    override fun loadData() {
        super.loadData()
        viewModel!!.searchResult.observe(viewLifecycleOwner) { showResult(it) }
    }

    private fun showResult(result: LibraryState) {
        val activity = mainActivity!!
        adapter!!.removeAllSections()
        if (result.songs.isNotEmpty()) {
            adapter!!.addSection(MixedListAdapter(activity, true, R.layout.item_search_header, result.songs,
                ItemClickListener { view, position ->
                    if (view!!.id == R.id.option_img) {
                        activity.showSongMenu(null, view, result.songs[position])
                    } else {
                        activity.playSongList(position, result.songs)
                        adapter!!.notifyDataSetChanged()
                    }
                }))
        }
        if (result.albums.isNotEmpty()) {
            adapter!!.addSection(AlbumAdapter(activity, R.layout.item_library_category, R.layout.item_search_header,
                result.albums, ItemClickListener { _, position ->
                    activity.navigateSearchResult(this, result.albums[position].id, result.albums[position].artistId())
                }))
        }
        if (result.artists.isNotEmpty()) {
            adapter!!.addSection(ArtistAdapter(activity, R.layout.item_library_category, R.layout.item_search_header,
                result.artists, ItemClickListener { _, position ->
                    activity.navigateSearchTab(this, result.artists[position].id)
                }))
        }
        // The empty view shows only when all three lists are empty.
        binding!!.setEmpty(result.songs.isEmpty() && result.albums.isEmpty() && result.artists.isEmpty())
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Any items already in the menu are removed, so the search field is the only entry.
        menu.clear()
        val searchView = SearchView(requireContext())
        searchView.setIconifiedByDefault(false)
        // The text is restored before the listener is attached, so putting it back does not start
        // a search, and false keeps it from being submitted.
        searchView.setQuery(mainActivity!!.searchString, false)
        searchView.setOnQueryTextListener(this)
        menu.add(android.R.string.search_go).setActionView(searchView)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * Submitting acts like typing, so the keyboard's search key runs the same search and reports
     * the event as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean = onQueryTextChange(query)

    override fun onQueryTextChange(newText: String): Boolean {
        mainActivity!!.searchString = newText
        viewModel!!.search(newText)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here means the next search screen starts with an empty query.
        mainActivity!!.searchString = null
    }
}
