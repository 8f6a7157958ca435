/*
 * Shows search results for a keyword as a sectioned song list and pages in more results as the
 * user scrolls. setupRecyclerView wires everything: it sets the title, attaches scroll, retry and
 * refresh listeners, observes the view model's searchState, and then either starts a search or
 * reuses songs already held. Results live in the shared app.downloadedSongs list, which the
 * observer fills, setupAdapter shows, and the click listener indexes by position. Each state
 * change rebuilds the adapter's sections from that whole list.
 */
package com.brilalia.volumebooster.ui.fragment.live

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilalia.volumebooster.R
import app.common.listener.ItemClickListener
import app.ui.state.LoadStatus
import app.ui.state.SongsState
import app.ui.detail.adapter.MixedListAdapter

class LiveSearchFragment : BaseLiveSongFragment() {
    /**
     * Arguments are parsed lazily on first access to args, and the fragment throws if it was
     * created without an arguments Bundle.
     */
    private val navArgs = NavArgsLazy(LiveSearchFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private val itemClickListener: ItemClickListener = object : ItemClickListener {
        // position indexes app.downloadedSongs directly, so that list must still match what the
        // adapter shows.
        override fun onItemClick(view: View?, position: Int) {
            when (view!!.id) {
                R.id.option_img -> activity!!.showSongMenu(
                    null, view, app!!.downloadedSongs!!.get(position)
                )
                R.id.root -> {
                    activity!!.playSongList(position, app!!.downloadedSongs!!)
                    // Redraws every row once the list has been handed to the player.
                    adapter!!.notifyDataSetChanged()
                }
            }

        }
    }

    val args: LiveSearchFragmentArgs
        get() {
            return navArgs.value
        }

    /**
     * Wraps the entire current song list in one section each time, so callers remove the old
     * sections first to avoid duplicates.
     */
    private fun setupAdapter() {
        val songs = app!!.downloadedSongs!!
        val itemAdapter = MixedListAdapter(
            activity!!,
            false,
            R.layout.item_song_header,
            songs,
            itemClickListener
        )
        adapter!!.addSection(itemAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val actionBar = activity!!.supportActionBar!!
        // The title falls back to the search keyword when no title was passed.
        actionBar.setTitle(if (args.title != null) args.title else args.keySearch)

        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager!!.itemCount
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                // Request the next page once the end of the list comes near
                if (totalItemCount - visibleItemCount <= firstVisibleItem + currentPage && viewModel!!.totalResults > 0 && app!!.downloadedSongs!!.size > 0 && (app!!.downloadedSongs!!.size >= viewModel!!.totalResults).not() && viewModel!!.nextHref != "") {
                    viewModel!!.search(LoadStatus.LOADING_MORE, args.keySearch)
                }
                // When scrolling back toward the top, the bottom bar stays hidden near the end of
                // the list and shows elsewhere; when scrolling down it always hides.
                if (dy < 0) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + currentPage) {
                        activity!!.hideBottomBar()
                    } else {
                        activity!!.showBottomBar()
                    }
                } else if (dy > 0) {
                    activity!!.hideBottomBar()
                }
            }
        })

        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager

        binding!!.loadingWidget.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val keySearch = args.keySearch
                // Retry and refresh search again only when the keyword is non-null and non-empty.
                if (keySearch != null && !keySearch.isEmpty()) {
                    viewModel!!.search(LoadStatus.LOADING, keySearch)
                }
            }
        })

        binding!!.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                try {
                    showContent()
                    binding!!.swipeContainer.setRefreshing(false)
                    val keySearch = args.keySearch
                    if (keySearch != null && !keySearch.isEmpty()) {
                        viewModel!!.search(LoadStatus.REFRESH, keySearch)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError()
                }
            }
        })
        binding!!.swipeContainer.setEnabled(true)
        binding!!.swipeContainer.setRefreshing(false)

        // Observing with viewLifecycleOwner ties updates to the view's lifetime. myLayoutRootView
        // is visible only while more results are loading.
        viewModel!!.searchState.observe(viewLifecycleOwner, object : Observer<SongsState?> {
            override fun onChanged(state: SongsState?) {
                if (state!!.status === LoadStatus.LOADING) {
                    isLoading = true
                    binding!!.myLayoutRootView.setVisibility(View.GONE)
                    showLoading()
                    binding!!.swipeContainer.setRefreshing(false)
                } else if (state.status === LoadStatus.REFRESH) {
                    isLoading = true
                    binding!!.myLayoutRootView.setVisibility(View.GONE)
                    showContent()
                } else if (state.status === LoadStatus.LOADING_MORE) {
                    isLoading = true
                    showContent()
                    binding!!.swipeContainer.setRefreshing(false)
                    binding!!.myLayoutRootView.setVisibility(View.VISIBLE)
                } else if (state.status === LoadStatus.SUCCESS) {
                    binding!!.myLayoutRootView.setVisibility(View.GONE)
                    showContent()
                    binding!!.swipeContainer.setRefreshing(false)
                    val songs = app!!.downloadedSongs!!
                    // A full result replaces the held songs: the list is cleared first, and an
                    // empty result shows the error view.
                    songs.clear()
                    val list = state.songs
                    if (list != null && list.size > 0) {
                        adapter!!.removeAllSections()
                        app!!.downloadedSongs!!.addAll(list)
                        setupAdapter()
                    } else {
                        showError()
                    }
                    isLoading = false
                } else if (state.status === LoadStatus.SUCCESS_MORE) {
                    binding!!.myLayoutRootView.setVisibility(View.GONE)
                    showContent()
                    val list = state.songs
                    if (list != null && list.size > 0) {
                        adapter!!.removeAllSections()
                        app!!.downloadedSongs!!.addAll(list)
                        setupAdapter()
                    }
                    isLoading = false
                } else if (state.status === LoadStatus.ERROR) {
                    binding!!.myLayoutRootView.setVisibility(View.GONE)
                    binding!!.swipeContainer.setRefreshing(false)
                    // An error shows the error view only when nothing was loaded before; otherwise
                    // the existing results stay on screen.
                    if (app!!.downloadedSongs!!.size == 0) {
                        showError()
                    } else {
                        showContent()
                    }
                    isLoading = false
                }
            }
        })
        // An empty shared list triggers a fresh search, which needs args.keySearch to be non-null.
        // Otherwise the songs already held are shown again without a network call.
        if (app!!.downloadedSongs!!.isEmpty()) {
            viewModel!!.search(LoadStatus.LOADING, args.keySearch!!)
        } else {
            setupAdapter()
            showContent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
