/*
 * Delays inflating a subclass's layout until the fragment is visible to the user. onCreateView
 * inflates a shell that holds a ViewStub and points the stub at getLayoutResId. If the visible
 * hint is already set, the stub is inflated at once; otherwise setUserVisibleHint inflates it when
 * visibility turns true. Both paths pass the inflated view and the state saved in onCreateView to
 * onViewInflated, then set viewInflated so that each view is inflated only once. onDetach and
 * onDestroyView clear that flag.
 */
package com.brilalia.volumebooster.ui.fragment.other.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.activity.BaseActivity

/**
 * A base Fragment that lazily initializes its view using ViewStub.
 */
abstract class LazyViewStubFragment : Fragment() {

    private var viewStub: ViewStub? = null
    /**
     * Kept from onCreateView so that a later inflation in setUserVisibleHint can give
     * onViewInflated the same saved state.
     */
    private var savedInstanceState: Bundle? = null
    protected var baseActivity: BaseActivity? = null
    private var cachedViews: HashMap<Any, Any>? = null

    private var viewInflated = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The stub is null until onCreateView runs, so a hint that arrives earlier is left to the
        // check in onCreateView.
        if (isVisibleToUser && viewStub != null && !viewInflated) {
            onViewInflated(viewStub!!.inflate(), savedInstanceState)
            markViewInflated(view)
        }
    }

    protected fun markViewInflated(view: View?) {
        this.viewInflated = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null activity gives null, but a host that is not a BaseActivity throws a cast
        // exception.
        baseActivity = activity as BaseActivity?
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_stub, container, false)

        viewStub = view.findViewById(R.id.fragmentViewStub)
        viewStub?.layoutResource = getLayoutResId()

        this.savedInstanceState = savedInstanceState

        if (userVisibleHint && !viewInflated) {
            onViewInflated(viewStub?.inflate(), this.savedInstanceState)
            markViewInflated(view)
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()
        viewInflated = false
    }

    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(view: View?, savedInstanceState: Bundle?)


    override fun onDestroyView() {
        super.onDestroyView()
        // A view made again later has a new stub to inflate.
        viewInflated = false
        clearViewCache()
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }
}
