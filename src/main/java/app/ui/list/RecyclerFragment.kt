/*
 * Abstract base for list fragments nested inside a LibraryFragment. It inflates a layout holding a
 * list and a loading view, and attaches a scroll listener that shows or hides the MainActivity's
 * bottom bar. It also reloads data whenever refresh is called through ActionCallback. onCreate
 * resolves the activity, the App and the parent fragment; onCreateView then inflates the binding
 * and calls setupScrollListener, which also hides the loading view. Subclasses supply loadData and
 * must assign layoutManager before the list scrolls.
 */
package app.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionCallback
import app.ui.binding.LoadingRecyclerBinding
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment

abstract class RecyclerFragment : Fragment(), ActionCallback {
    protected var libraryFragment: LibraryFragment? = null
        private set

    @JvmField
    var lastVisibleItem = 0

    @JvmField
    var visibleItemCount = 0

    @JvmField
    var totalItemCount = 0

    /**
     * Rows of slack in the end-of-list test. With 1, 30 items, 6 children on screen and last
     * position 23 give 24 <= 24, so the bar stays hidden.
     */
    @JvmField
    var visibleThreshold = 1

    @JvmField
    protected var binding: LoadingRecyclerBinding? = null

    @JvmField
    protected var mainActivity: MainActivity? = null

    /**
     * Assigned by subclasses. The scroll listener casts it to LinearLayoutManager, which
     * GridLayoutManager extends, so any other manager type makes an upward scroll throw.
     */
    protected var layoutManager: RecyclerView.LayoutManager? = null

    protected var app: App? = null
        private set
    protected fun hideLoading() {
        // The loading helpers skip the call when the layout has no loadingLayout, but the binding
        // itself must already be inflated.
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.hideLayout()
    }

    protected open fun loadData() {}
    protected open fun setupScrollListener() {
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Bottom bar visibility follows the scroll direction and the distance to the list end
                if (dy < 0) {
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (totalItemCount - visibleItemCount <= lastVisibleItem + visibleThreshold) {
                        mainActivity!!.hideBottomBar()
                    } else {
                        mainActivity!!.showBottomBar()
                    }
                } else if (dy > 0) {
                    mainActivity!!.hideBottomBar()
                }
            }
        })
        // The loading view is hidden as soon as the listener is attached, during onCreateView.
        hideLoading()
    }

    protected fun showEmpty() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.showNoResult()
    }

    protected fun showLoading() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.showLoading()
    }

    override fun refresh() {
        // Reloading is left entirely to the subclass; the base loadData does nothing.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = getActivity() as MainActivity?
        app = mainActivity!!.getApplication() as App
        libraryFragment = getParentFragment() as LibraryFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recycleview, container, false)
        setupScrollListener()
        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requires onCreateView to have run, because the binding is dereferenced with !!.
        binding!!.unbind()
    }
}
