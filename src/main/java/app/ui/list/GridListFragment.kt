package app.ui.list

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.detail.adapter.MixedListAdapter
import com.brilalia.volumebooster.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

open class GridListFragment : RecyclerFragment() {
    @JvmField
    protected var adapter: SectionedRecyclerViewAdapter? = null

    protected var spanCount = 0
        private set

    protected fun setupGridLayout(): Unit {
        // Needs spanCount from onCreate, which is always at least 2 there.
        layoutManager = GridLayoutManager(mainActivity, spanCount)
        (layoutManager as GridLayoutManager).setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 takes the full row unless the item is a MixedListAdapter
                return if (adapter!!.getSectionItemViewType(position) == 0 && adapter!!.getSectionForPosition(position) !is MixedListAdapter) spanCount else 1
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val heightPx: Float = getResources().getDimension(R.dimen._100sdp)
        // getDimension returns pixels, so dividing by density gives dp.
        val heightDp: Int = (heightPx / resources.displayMetrics.density).toInt()
        // Span count from the item size, at least two
        spanCount = if (app!!.minWidth / heightDp >= 2) app!!.minWidth / heightDp else 2
        adapter = SectionedRecyclerViewAdapter()
    }
}
