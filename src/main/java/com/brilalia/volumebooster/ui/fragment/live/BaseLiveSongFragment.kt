/*
 * Base for fragments that show a song list in a RecyclerView. onCreate builds a
 * LinearLayoutManager and a SectionedRecyclerViewAdapter once per fragment. onCreateView inflates
 * fragment_live_song and calls setupRecyclerView, which attaches both to the list and gets a
 * SongViewModel. The show helpers switch the layout's loading widget between content, spinner and
 * no-result states, and need the binding, so they belong between onCreateView and onDestroyView.
 * notifyAdapterChanged redraws every row of the shared adapter.
 */
package com.brilalia.volumebooster.ui.fragment.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.ui.activity.MainActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.ui.binding.RecyclerListBinding
import app.viewmodel.SongViewModel

abstract class BaseLiveSongFragment : Fragment() {
    protected var binding: RecyclerListBinding? = null
    @JvmField
    protected var activity: MainActivity? = null
    protected var adapter: SectionedRecyclerViewAdapter? = null
    protected var app: App? = null
        private set
    protected var layoutManager: LinearLayoutManager? = null
    protected var viewModel: SongViewModel? = null

    var visibleItemCount = 0
    var totalItemCount = 0
    var firstVisibleItem = 0
    var currentPage = 1
    protected var isLoading = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }


    protected fun showContent() {
        if (binding!!.loadingWidget != null) binding!!.loadingWidget.hideLayout()
    }

    /**
     * Runs from onCreateView for each new view and reuses the adapter and layout manager made in
     * onCreate, so sections already in the adapter reappear in the new list.
     */
    protected open fun setupRecyclerView() {
        setUpLayout()
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        // ViewModelProviders.of(this) returns the same SongViewModel for this fragment across view
        // recreation.
        viewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
    }

    private fun setUpLayout() {
    }

    protected fun showLoading() {
        if (binding!!.loadingWidget != null) binding!!.loadingWidget.showLoading()
    }

    protected fun showError() {
        if (binding!!.loadingWidget != null) binding!!.loadingWidget.showNoResult()
    }


    fun notifyAdapterChanged() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails unless the host is a MainActivity, and app below comes from that
        // activity's application, so this fragment can only be hosted by MainActivity.
        activity = getActivity() as MainActivity?
        layoutManager = LinearLayoutManager(activity)
        adapter = SectionedRecyclerViewAdapter()
        app = activity!!.application as App
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_song, container, false)
        setupRecyclerView()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager outlives the view: the old list lets it go for the next view's list.
        binding!!.recyclerview.layoutManager = null
        binding!!.unbind()
    }


}
