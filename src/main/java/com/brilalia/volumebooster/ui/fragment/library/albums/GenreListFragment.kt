/*
 * Shows a grid of genres that MediaViewModel loads. Unlike the artist and song screens, it keeps
 * its own genres list rather than the shared app cache, and it queries again on every resume.
 * setupScrollListener builds one GenreAdapter over that list, attaches it and observes
 * genresLiveData. Each emission empties the list, refills it and adds the section back only when
 * there are results.
 */
package com.brilalia.volumebooster.ui.fragment.library.albums

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.common.listener.ItemClickListener
import app.ui.library.adapter.GenreAdapter
import app.ui.list.GridListFragment
import app.viewmodel.MediaViewModel
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Genre

class GenreListFragment : GridListFragment() {

    private lateinit var genreViewModel: MediaViewModel
    private lateinit var genres: ArrayList<Genre>
    private lateinit var genreAdapter: GenreAdapter

    override fun loadData() {
        super.loadData()
        showLoading()
        genreViewModel.loadGenres()
    }

    override fun onResume() {
        super.onResume()
        // There is no cache check, so every return to this screen shows the loading state and
        // queries again.
        showLoading()
        genreViewModel.loadGenres()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        setupGridLayout()
        genres = ArrayList()
        val listener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Both id and name are taken from the current genres list, so the index must match
                // what the adapter last drew.
                mainActivity!!.navigateToGenres(libraryFragment!!, genres[position].id, genres[position].name)
            }
        }
        genreAdapter = GenreAdapter(
            mainActivity,
            R.layout.item_category_header_empty_layout,
            genres,
            listener
        )
        adapter!!.addSection(genreAdapter)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager!!
        genreViewModel = ViewModelProviders.of(this).get(MediaViewModel::class.java)
        genreViewModel.genresLiveData.observe(viewLifecycleOwner, object : Observer<List<Genre>?> {
            override fun onChanged(items: List<Genre>?) {
                // Removing every section first means the single genreAdapter is added back at most
                // once per emission. With an empty result no section remains, and only the empty
                // state shows.
                adapter!!.removeAllSections()
                genres.clear()
                hideLoading()

                if (items != null && items.size > 0) {
                    genres.addAll(items)
                    adapter!!.addSection(genreAdapter)
                } else {
                    showEmpty()
                }
                // A full refresh is used because the section set itself may have changed, not just
                // the rows.
                adapter!!.notifyDataSetChanged()
            }
        })
        binding!!.loadingLayout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showLoading()
                genreViewModel.loadGenres()
            }
        })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
