/*
 * Shows the keyword tags held by App as a grid, fetching remote configuration through
 * MediaViewModel when App has none yet. onCreate caches the host MainActivity, the App and a self
 * reference. onCreateView inflates fragment_home and runs setupRecyclerView, which builds the
 * grid, wires retry, swipe-to-refresh and scrolling, and observes requestState. That observer
 * drives the loading layout and swipe spinner. On success it parses the response into App and
 * rebuilds the single TagAdapter section, and tapping a tag clears App's downloaded songs and asks
 * MainActivity to navigate to it.
 */
package com.brilalia.volumebooster.ui.fragment.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.ui.activity.MainActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.ui.adapter.TagAdapter
import app.ui.state.LoadStatus
import app.ui.state.MessageState
import app.ui.binding.AppBarSwipeBinding
import app.util.UrlSafeCodec
import app.viewmodel.MediaViewModel
import org.json.JSONObject

class TagFragment : Fragment() {
    private var viewModel: MediaViewModel? = null
    private var binding: AppBarSwipeBinding? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    private var app: App? = null
    private var activity: MainActivity? = null
    /**
     * Set in onCreate so itemListener's anonymous object, where this means the listener, can pass
     * the fragment to navigateToTag.
     */
    private var self: TagFragment? = null


    var visibleThreshold = 1
    var firstVisibleItem = 0
    private var spanCount = 2
    var childCount = 0
    var itemCount = 0
    /**
     * Built with the fragment but reads app, mainActivity and self only when a tag is tapped, so
     * onCreate must have set them by then.
     */
    private val itemListener: TagAdapter.TagClickListener =
        object : TagAdapter.TagClickListener {
            override fun onTagClick(title: String, id: String) {
                app!!.downloadedSongs!!.clear()
                mainActivity!!.navigateToTag(self!!, title, id)
            }
        }

    /**
     * Drops every section and, when App has keywords, adds one TagAdapter over that list, so
     * repeated calls never stack sections.
     */
    private fun refreshAdapter() {
        adapter!!.removeAllSections()
        // An empty list adds no TagAdapter, so the grid stays as removeAllSections() left it.
        if (app!!.getKeywordSearchList()!!.size > 0) {
            adapter!!.addSection(
                TagAdapter(
                    activity!!,
                    R.layout.item_song_header,
                    app!!.getKeywordSearchList()!!,
                    itemListener
                )
            )
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        enableOptionsMenu()
        // one column per 100sdp of the app's width, but never fewer than two
        val columnWidthDp = (resources.getDimension(R.dimen._100sdp) / resources.displayMetrics.density).toInt()
        // Worked example: if minWidth is 360 and columnWidthDp is 100, integer division gives 3
        // columns; with minWidth 150 it gives 1, which is raised to 2.
        spanCount = if ((app!!.minWidth / columnWidthDp) < 2) 2 else (app!!.minWidth / columnWidthDp)
        layoutManager = GridLayoutManager(activity!!, spanCount)
        // The lookup reads adapter, which is only assigned below; this works because spans are
        // asked for at layout time, after the adapter is attached.
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // items of view type 0 take the whole row
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.getSectionItemViewType(position) == 0) spanCount else 1
            }
        })
        adapter = SectionedRecyclerViewAdapter()
        adapter!!.removeAllSections()
        binding!!.recyclerview.setHasFixedSize(true)
        binding!!.recyclerview.layoutManager = layoutManager
        binding!!.recyclerview.itemAnimator = DefaultItemAnimator()
        binding!!.recyclerview.isVerticalScrollBarEnabled = false
        binding!!.recyclerview.adapter = adapter
        binding!!.loadingLayout.setOnRetryClickListener {
            viewModel!!.fetchRemote(
                LoadStatus.LOADING
            )
        }
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scroll: with 20 items, 6 children laid out and the first visible at 13,
                // 20 - 6 = 14 is not above 13 + 1, so the bar stays hidden near the end; further
                // up it is shown again.
                if (dy < 0) {
                    childCount = recyclerView.childCount
                    itemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    if (itemCount - childCount <= firstVisibleItem + visibleThreshold) {
                        mainActivity!!.hideBottomBar()
                    } else mainActivity!!.showBottomBar()
                } else if (dy > 0) {
                    // Scrolling down always hides the bar, and a scroll with dy of 0 leaves it as
                    // it is.
                    mainActivity!!.hideBottomBar()
                }
            }
        })

        binding!!.swipeContainer.setOnRefreshListener {
            try {
                showContent()
                // The spinner is cleared here; the observer turns it on again if a REFRESH state
                // arrives and off on SUCCESS or ERROR.
                binding!!.swipeContainer.isRefreshing = false
                viewModel!!.fetchRemote(LoadStatus.REFRESH)
            } catch (e: Exception) {
                e.printStackTrace()
                showError()
            }
        }
        binding!!.swipeContainer.isEnabled = true
        binding!!.swipeContainer.isRefreshing = false

        // Scoped to this fragment, so the same MediaViewModel survives view recreation; the retry
        // and refresh lambdas above read it only when run, after this assignment.
        viewModel = ViewModelProviders.of(this).get(
            MediaViewModel::class.java
        )
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and each new
        // view registers a fresh observer.
        viewModel!!.requestState.observe(viewLifecycleOwner, object : Observer<MessageState<*>?> {
            override fun onChanged(messageState: MessageState<*>?) {
                if (messageState != null) {
                    when (messageState.status) {
                        LoadStatus.LOADING -> {
                            showLoading()
                        }

                        LoadStatus.REFRESH -> {
                            binding!!.swipeContainer.isRefreshing = true
                        }

                        LoadStatus.SUCCESS -> {
                            binding!!.swipeContainer.isRefreshing = false
                            showContent()
                            try {
                                // The response is read in stages: its data string is decoded with
                                // UrlSafeCodec, parsed again as JSON, and its data_app object
                                // handed to App.parseConfig. Missing keys do not throw here but
                                // pass empty or null values on, and any parse failure lands in the
                                // catch and shows the no-result state.
                                val data = JSONObject(messageState.message)
                                val resultData = data.optString("data")
                                val jsonStr = UrlSafeCodec.decodeUrlSafe(resultData)
                                val jsonData = JSONObject(jsonStr)
                                val dataApp = jsonData.optJSONObject("data_app")
                                app!!.parseConfig(dataApp)
                                // Even after a successful request, an incomplete config shows
                                // no-result instead of the grid.
                                if (!app!!.isConfigComplete()) {
                                    showError()
                                } else refreshAdapter()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showError()
                            }
                        }

                        LoadStatus.ERROR -> {
                            binding!!.swipeContainer.isRefreshing = false
                            showError()
                        }

                        else -> {}
                    }
                }
            }
        })

        // Keywords already in App are shown at once without a request; only an empty list triggers
        // the first LOADING fetch.
        if (app!!.getKeywordSearchList()!!.size > 0) {
            showContent()
            refreshAdapter()
        } else {
            showLoading()
            viewModel!!.fetchRemote(LoadStatus.LOADING)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as MainActivity?
        app = getActivity()!!.application as App
        self = this
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes whatever items the menu holds, so while this fragment takes part in the options
        // menu no items remain.
        menu.clear()
    }

    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        setupRecyclerView()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        getActivity() ?: return
    }

    override fun onResume() {
        super.onResume()
    }


    fun showContent() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.hideLayout()
    }

    fun showLoading() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.showLoading()
    }

    fun showError() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.showNoResult()
    }

    protected val mainActivity: MainActivity?
        get() = activity

}
