/*
 * Supplies one section of a sectioned RecyclerView that lists KeywordItem tags in
 * item_library_category rows under a header whose layout is chosen by layoutType. When that header
 * is item_song_header, it is treated as an ad banner, and rebinding it refreshes the ad at most
 * once every five seconds. Each row shows either the item's dudeModel, with an attribution label,
 * or the tag's own title and image. A click opens the model through AudioUtils or passes the tag's
 * title and id to TagClickListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.KeywordItem
import com.squareup.picasso.Picasso
import app.util.AudioUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import smarttools.bananaone.ui.widget.medium.NativeAdsLayout
import java.util.Date

class TagAdapter(private val context: Context,
                 private val layoutType: Int,
                 private val tags: List<KeywordItem>,
                 private val onClickListener: TagClickListener) : Section(config(layoutType)) {
    // Minimum time between two banner refreshes
    private val intervalMillis = 5 * 1000L
    /**
     * Starting at 0 means the first header bind always shows an ad, since the current time is far
     * past 5000 ms.
     */
    private var lastBannerTime = 0L
    override fun getContentItemsTotal(): Int {
        return tags.size
    }

    interface TagClickListener {
        fun onTagClick(title: String, id: String)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        val curTime = Date().time
        // Only this header layout is cast to BannerViewHolder and given an ad. Other header
        // layouts are bound by the superclass alone.
        if (layoutType == R.layout.item_song_header) {
            val bannerHolder = holder as BannerViewHolder
            // For example, an ad shown at time 10000 is not refreshed by a rebind at 13000,
            // because 3000 is less than 5000. A rebind at 15000 refreshes it and moves
            // lastBannerTime to 15000.
            if (curTime - lastBannerTime >= intervalMillis) {
                lastBannerTime = curTime
                val layout = bannerHolder.adsLayout
                layout.visibility = View.VISIBLE
                layout.showAd(R.drawable.bg_feature_banner_small)
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tagHolder = holder as TagViewHolder
        val item = tags[position]
        val model = item.dudeModel
        // A row with a model takes its title and image from the model and makes the attribution
        // label visible.
        if (model != null) {
            tagHolder.attribution.visibility = View.VISIBLE
            tagHolder.title.text = model.title
            Picasso.get()
                    .load(model.imageUrl)
                    .placeholder(R.drawable.ic_default_album)
                    .error(R.drawable.ic_default_album)
                    .into(tagHolder.image)
        } else {
            // The attribution is hidden explicitly, because a recycled holder may still show it
            // from a model row.
            tagHolder.attribution.visibility = View.GONE
            tagHolder.title.text = item.title
            // A null or empty URL gets the default icon directly, without going through Picasso.
            if (tags[position].imageUrl == null || tags[position].imageUrl.isNullOrEmpty())
                tagHolder.image.setImageResource(R.drawable.ic_default_album)
            else
                Picasso.get()
                        .load(item.imageUrl)
                        .placeholder(R.drawable.ic_default_album)
                        .error(R.drawable.ic_default_album)
                        .into(tagHolder.image)
        }
        // The check runs when the row is clicked, so the model is opened if it is present at that
        // moment. Otherwise the listener gets the tag's title and id.
        tagHolder.itemLayout.setOnClickListener { if (item.dudeModel != null) AudioUtils.openModel(context, item.dudeModel!!) else onClickListener.onTagClick(item.title, item.id) }
    }

    companion object {

        /**
         * Rows always use item_library_category, while the header layout is whatever layoutType
         * the section was built with.
         */
        private fun config(layoutType: Int): SectionParameters {
            return SectionParameters.builder().apply {
                itemResourceId(R.layout.item_library_category)
                headerResourceId(layoutType)
            }
                    .build()
        }
    }

    class BannerViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val adsLayout: NativeAdsLayout = v.findViewById(R.id.myNativeAdsLayout)
    }

    class TagViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.myTextViewTitle)
        val itemLayout: View = v.findViewById(R.id.item)
        val image: RoundedImageView = v.findViewById(R.id.myImageViewIcon)
        private val description: TextView = v.findViewById(R.id.myTextViewDes)
        val attribution: TextView = v.findViewById(R.id.AdAttribution)

        /**
         * The description is never shown in this section. The attribution starts hidden and is
         * switched on each bind.
         */
        init {
            description.visibility = View.GONE
            attribution.visibility = View.GONE
        }
    }

    /**
     * Every header view is wrapped as a BannerViewHolder, whatever layoutType is. Only the
     * item_song_header case later uses its ad layout.
     */
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return BannerViewHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return TagViewHolder(view)
    }
}
