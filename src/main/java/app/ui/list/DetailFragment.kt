/*
 * Base fragment for detail screens: it shows a sectioned list in a data-bound layout and shows or
 * hides the host activity's bottom bar as the list scrolls. onCreate captures the MainActivity,
 * creates the adapter and gets a MediaViewModel scoped to this fragment. onCreateView inflates the
 * layout and wires up the list. onViewCreated then calls the subclass hooks loadData and
 * observeSongs. Each step reads fields set by the step before it, so this order must be kept.
 */
package app.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EmptyStateController
import app.viewmodel.MediaViewModel
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.activity.MainActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

open class DetailFragment : Fragment() {
    /**
     * Scroll bookkeeping: the child count, item count and last visible position are refreshed on
     * each upward scroll and then compared using visibleThreshold.
     */
    var lastVisibleItem = 0

    var visibleItemCount = 0

    var totalItemCount = 0

    /**
     * Rows of slack in the end-of-list test. With 1, the list counts as at its end once the last
     * visible position plus one reaches the item count minus the number of children on screen.
     */
    val visibleThreshold = 1
    protected var binding: EmptyStateController? = null
        private set

    protected var mainActivity: MainActivity? = null
        private set

    protected var adapter: SectionedRecyclerViewAdapter? = null
        private set
    protected var layoutManager: LinearLayoutManager? = null
        private set

    // The detail screens' names for the activity and the adapter
    protected val parentActivity: MainActivity? get() = mainActivity
    protected val manager: SectionedRecyclerViewAdapter? get() = adapter

    /**
     * Obtained in onCreate through ViewModelProviders with this fragment as owner.
     */
    protected var viewModel: MediaViewModel? = null
        private set
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item)
    }

    protected open fun setupRecyclerView(): Unit {
        // The layout manager is created here, before the scroll listener below reads it. The
        // binding must already be inflated, which onCreateView guarantees.
        layoutManager = LinearLayoutManager(mainActivity)
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.setLayoutManager(layoutManager!!)
        // The list starts out in the non-empty state.
        binding!!.setEmpty(false)
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Bottom bar visibility follows the scroll direction and the distance to the list end
                if (dy < 0) {
                    visibleItemCount = recyclerView.getChildCount()
                    totalItemCount = layoutManager!!.getItemCount()
                    lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                    // Example: with 20 items, 5 children on screen and last visible position 14,
                    // 15 <= 15 holds and the bar stays hidden. At position 10, 15 <= 11 fails and
                    // the bar is shown.
                    if (totalItemCount - visibleItemCount <= lastVisibleItem + visibleThreshold) {
                        mainActivity!!.hideBottomBar()
                    } else {
                        mainActivity!!.showBottomBar()
                    }
                } else if (dy > 0) {
                    // Any scroll toward the end hides the bar at once. A dy of zero leaves the bar
                    // as it is.
                    mainActivity!!.hideBottomBar()
                }
            }
        })
    }

    protected fun setActionBarTitle(title: String?) {
        // Throws if the fragment is detached or the activity has no support action bar, because
        // both are dereferenced with !!.
        mainActivity!!.supportActionBar!!.setTitle(title)
    }

    protected open fun setupOptionsMenu(): Unit {
        setHasOptionsMenu(true)
    }

    /** Subclasses load their data and observe it here, once the view exists. */
    protected open fun loadData() {}

    protected open fun observeSongs() {}

    protected open fun setScreenTitle() {}

    protected fun setSubtitle(subtitle: String?) {
        mainActivity!!.supportActionBar!!.subtitle = subtitle
    }

    fun notifyAdapterChanged() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, since setupRecyclerView reads both mainActivity and
        // adapter. The cast throws if the host is not a MainActivity.
        mainActivity = getActivity() as MainActivity?
        adapter = SectionedRecyclerViewAdapter()
        viewModel = ViewModelProviders.of(this).get(MediaViewModel::class.java)
        setupOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is assigned before setupRecyclerView, which dereferences it with !!.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail, container, false)
        setupRecyclerView()
        return binding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass hooks run only after the view exists, so they can use the binding and the
        // list.
        loadData()
        observeSongs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }
}
