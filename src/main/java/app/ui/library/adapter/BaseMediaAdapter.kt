/*
 * Serves as the base section for the library lists, holding state that subclasses set in their
 * init blocks: activity, header layout id, click listener and highlight color. The header layout
 * id doubles as a view type, so getHeaderViewHolder builds a holder and onBindHeaderViewHolder
 * casts back to it, and both must branch on the same ids. Subclasses bind rows through ItemHolder,
 * whose view ids every item layout has to provide. A per-instance timestamp throttles banner loads
 * in the song header.
 */
package app.ui.library.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import com.makeramen.roundedimageview.RoundedImageView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.activity.BaseActivity
import smarttools.bananaone.ui.widget.medium.NativeAdsLayout
import java.util.Date

abstract class BaseMediaAdapter(config: io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters) : io.github.luizgrp.sectionedrecyclerviewadapter.Section(config) {
    private var activity: BaseActivity? = null
    private var viewType = 0
    private var itemClickListener: ItemClickListener? = null
    /**
     * Holds the epoch milliseconds of the last banner load; starting at 0 means the first
     * song-header bind always loads.
     */
    private var lastBannerTime: Long = 0
    private val bannerIntervalMs: Long = 5000
    private var highlightColor: String? = null
    /**
     * The search header layout gives a HeaderHolder, the song header an AdHolder, and any other id
     * a PlainHolder that onBindHeaderViewHolder leaves untouched.
     */
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return if (viewType == R.layout.item_search_header) {
            HeaderHolder(view)
        } else if (viewType == R.layout.item_song_header) {
            AdHolder(view)
        } else PlainHolder(view)
    }

    /**
     * The casts below rely on getHeaderViewHolder having built the holder for the same viewType. Header text depends
     * only on the concrete class: AlbumAdapter gets the albums string, every other subclass the
     * artists string.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        if (viewType == R.layout.item_search_header) {
            val headerHolder: HeaderHolder = holder as HeaderHolder
            if (this is AlbumAdapter) {
                headerHolder.titleView.setText(R.string.albums)
            } else {
                headerHolder.titleView.setText(R.string.artists)
            }
        } else if (viewType == R.layout.item_song_header) {
            val adHolder = holder as AdHolder
            val now = Date().time
            // Refresh the banner at most once per interval
            if (now - lastBannerTime >= bannerIntervalMs) {
                lastBannerTime = now
                adHolder.adLayout.visibility = View.VISIBLE
                adHolder.adLayout.loadBanner(R.drawable.bg_feature_banner_small)
            }
        }
    }

    class PlainHolder(v: View) : RecyclerView.ViewHolder(v)

    class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView

        init {
            titleView = v.findViewById(R.id.myTextViewHeaderTitle)
        }
    }

    /**
     * The item layout is expected to contain views with the ids item, myTextViewTitle,
     * myTextViewDes and myImageViewIcon, because these fields are non-null.
     */
    class ItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView
        val descriptionView: TextView
        val iconView: RoundedImageView
        val itemLayout: View
        private var adAttributionView: TextView? = null

        init {
            itemLayout = v.findViewById(R.id.item)
            titleView = v.findViewById(R.id.myTextViewTitle)
            descriptionView = v.findViewById(R.id.myTextViewDes)
            iconView = v.findViewById(R.id.myImageViewIcon)
            // The AdAttribution view is optional: any exception from the lookup or cast leaves the
            // field null, and when the view is found it is hidden.
            try {
                adAttributionView = v.findViewById<View>(R.id.AdAttribution) as TextView?
            } catch (e: Exception) {
            }
            if (adAttributionView != null) adAttributionView!!.setVisibility(View.GONE)
        }
    }

    class AdHolder(v: View) : RecyclerView.ViewHolder(v) {
        val adLayout: NativeAdsLayout

        init {
            adLayout = v.findViewById(R.id.myNativeAdsLayout)
        }
    }

    /**
     * Returns null until a subclass calls setActivity in its init block, and the subclasses' bind
     * code dereferences it with !!.
     */
    protected fun getActivity(): BaseActivity? {
        return activity
    }

    protected fun setActivity(activity: BaseActivity?) {
        this.activity = activity
    }

    protected fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    protected fun getItemClickListener(): ItemClickListener? {
        return itemClickListener
    }

    protected fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Holds a "#RRGGBB" string set by AlbumAdapter and ArtistAdapter; GenreAdapter never sets it,
     * so it stays null there.
     */
    protected fun getHighlightColor(): String? {
        return highlightColor
    }

    protected fun setHighlightColor(highlightColor: String?) {
        this.highlightColor = highlightColor
    }

}
