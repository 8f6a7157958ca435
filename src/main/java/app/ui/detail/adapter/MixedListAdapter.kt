/*
 * Binds one section of song rows plus a single header inside a sectioned RecyclerView adapter. The
 * header is either a plain title for the search layout or a banner ad, throttled in time, for the
 * song-header layout. Outside search mode, each row highlights the activity's current search
 * keyword in the accent colour. Rows load their cover through Glide for local songs or Picasso for
 * online ones, and show play and favourite counts only for online songs. Row clicks and
 * options-button clicks both go to the same listener with the row's position.
 */
package app.ui.detail.adapter

import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.activity.BaseActivity
import com.squareup.picasso.Picasso

import app.common.listener.ItemClickListener
import app.util.AppPrefs
import app.util.AudioUtils

import io.github.luizgrp.sectionedrecyclerviewadapter.Section

import smarttools.bananaone.ui.widget.medium.NativeAdsLayout

import java.util.Date

/**
 * The Section parameters receive item_song_layout and searchLayout. searchLayout also chooses the
 * header holder class in getHeaderViewHolder and the cast in onBindHeaderViewHolder, so the two must
 * agree.
 */
class MixedListAdapter constructor(
    private val activity: BaseActivity, private val searchMode: Boolean, private val searchLayout: Int,
    private val songs: List<Song>?, private val listener: ItemClickListener?
) :
    Section(io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.builder().let {
        it.itemResourceId(R.layout.item_song_layout)
        it.headerResourceId(searchLayout)
        it.build()
    }) {
    // Banner ads load at most once per 5000 ms across header binds; because lastAdsLoadTime starts
    // at 0, the first bind always loads.
    private val adLoadInterval: Long = 5000
    private var lastAdsLoadTime: Long = 0
    private var highlightColor: String? = null

    init {
        // get color
        val color = activity.accentColor
        // Masking with 0xFFFFFF drops the alpha byte, which leaves an HTML colour: an accent of
        // 0xFF3F51B5 becomes "#3F51B5".
        val hex = String.format("#%06X", 0xFFFFFF and color)
        highlightColor = hex
    }

    // The header cast follows searchLayout and not the position. It matches the holder that
    // getHeaderViewHolder builds for the same layout.
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)

        if (searchLayout == R.layout.item_search_header) {
            val songHolder = holder as HeaderViewHolder
            songHolder.title.setText(R.string.songs)
        } else if (searchLayout == R.layout.item_song_header) {
            val adHolder = holder as AdViewHolder

            // load ads
            val currentTime = Date().time
            // A rebind inside the interval skips the load and leaves the ad view as it was: binds
            // at t, t+3000 and t+5000 load, skip and load.
            if (currentTime - lastAdsLoadTime >= adLoadInterval) {
                lastAdsLoadTime = currentTime
                adHolder.adLayout.visibility = View.VISIBLE
                adHolder.adLayout.loadBanner(R.drawable.bg_feature_banner_small)
            }
        }
    }

    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val songHolder = holder as SongItemViewHolder
        if (songs == null) return
        val song = songs[position]
        val currentKeyword = activity.searchString
        // highlight keyword
        if (currentKeyword != null && currentKeyword.length != 0 && !searchMode) {
            val title = song.title
            val match = AudioUtils.extractMatch(title, currentKeyword)
            // A null or empty match shows the title unstyled.
            if (match == null || match.length == 0) {
                songHolder.title.setText(title)
            } else {
                // colorful
                val outputString: String
                // String.replace swaps every exact occurrence of match, so "Love me" with match
                // "Love" and colour #3F51B5 becomes "<font color='#3F51B5'>Love</font> me".
                // Html.fromHtml then turns those tags into a coloured span.
                outputString = if (highlightColor != null) {
                    title!!.replace(
                        match,
                        "<font color='$highlightColor'>$match</font>"
                    )
                } else {
                    title!!.replace(
                        match,
                        "<font color='$red'>$match</font>"
                    )
                }
                val highlightTitle = Html.fromHtml(outputString)
                songHolder.title.setText(highlightTitle)
            }
        } else {
            // remove kyewword
            songHolder.title.setText(song.title)
        }
        // Local songs show the artist and load their cover from the song through Glide into
        // ItemArtTarget. Online songs hide the artist and show the formatted play and favourite
        // counts instead.
        if (song.isLocal) {

            // local song
            songHolder.countLayout.setVisibility(View.GONE)
            songHolder.artist.setVisibility(View.VISIBLE)
            songHolder.artist.setText(song.artist)

            // set cover
            val requestBuilder = GlideRequestBuilder.from(Glide.with(activity), song)
            requestBuilder.withContext(activity)
            requestBuilder.asBitmap().build().into(ItemArtTarget(songHolder, songHolder.cover))
        } else {

            // online song
            songHolder.countLayout.setVisibility(View.VISIBLE)
            songHolder.artist.setVisibility(View.GONE)
            songHolder.artist.setText(song.artist)
            songHolder.playCount.setText(AudioUtils.formatCount(song.playCount))
            songHolder.favorite.setText(AudioUtils.formatCount(song.favoriteCount))

            // set cover
            if (song.coverUrl != null && song.coverUrl.length != 0) {
                Picasso.get().load(song.coverUrl).error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album).into(songHolder.cover)
            } else {
                songHolder.cover.setImageResource(R.drawable.ic_default_album)
            }
        }
        val appPrefs = AppPrefs.from(activity)

        // set color playing song
        if (appPrefs!!.getItemId().equals(song.id) && activity.isPlaying && !searchMode) {
            songHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        } else {
            songHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }
        // Both handlers report the position given to this bind, not the holder's current position.
        // The listener tells root clicks and options clicks apart by the view passed in.
        songHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) listener.onItemClick(view, position)
            }
        })
        songHolder.optionsButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (listener != null) listener.onItemClick(view, position)
            }
        })
    }

    // The item count is the list size, so the positions passed to onBindItemViewHolder index songs
    // directly.
    override fun getContentItemsTotal(): Int {
        return songs!!.size
    }

    // The holder type follows searchLayout in the same way as the cast in onBindHeaderViewHolder.
    // Any other layout gets a PlaceholderViewHolder, which the header bind leaves untouched.
    override fun getHeaderViewHolder(v: View): RecyclerView.ViewHolder {
        return if (searchLayout == R.layout.item_search_header) {
            HeaderViewHolder(v)
        } else if (searchLayout == R.layout.item_song_header) {
            AdViewHolder(v)
        } else {
            PlaceholderViewHolder(v)
        }
    }

    override fun getItemViewHolder(v: View): RecyclerView.ViewHolder {
        return SongItemViewHolder(v)
    }

    // Holder for header layouts that have no views to fill.
    internal class PlaceholderViewHolder(v: View) : RecyclerView.ViewHolder(
        v
    )

    internal class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(
        v
    ) {
        val title: TextView

        init {
            title = v.findViewById(R.id.myTextViewHeaderTitle)
        }
    }

    internal class AdViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val root: LinearLayout
        val adLayout: NativeAdsLayout

        init {
            root = v.findViewById(R.id.root)
            adLayout = v.findViewById(R.id.myNativeAdsLayout)
        }
    }

    // This class is inner so it can read searchMode. The options icon is picked once per holder at
    // creation, and searchMode is fixed for the adapter, so every holder gets the same icon.
    inner class SongItemViewHolder : RecyclerView.ViewHolder {
        val root: LinearLayout
        val title: TextView
        val artist: TextView
        val cover: RoundedImageView
        val playCount: TextView
        val favorite: TextView
        val countLayout: LinearLayout
        val optionsButton: ImageButton

        constructor(itemView: View) : super(itemView) {
            root = itemView.findViewById(R.id.root)
            title = itemView.findViewById(R.id.myTextViewTitle)
            artist = itemView.findViewById(R.id.myTextViewDes)
            cover = itemView.findViewById(R.id.myImageViewIcon)
            playCount = itemView.findViewById(R.id.myTextViewPlayCount)
            favorite = itemView.findViewById(R.id.myTextViewFavorite)
            countLayout = itemView.findViewById(R.id.myLayoutCount)
            optionsButton = itemView.findViewById(R.id.option_img)
            if (searchMode) {
                optionsButton.setImageResource(R.drawable.robot)
            } else {
                optionsButton.setImageResource(R.drawable.dots_vertical)
            }
        }
    }

    companion object {
        /**
         * Highlight colour used when highlightColor is null.
         */
        private val red = "red"
    }
}
