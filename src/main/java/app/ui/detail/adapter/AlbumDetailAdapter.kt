/*
 * Binds one section of a sectioned RecyclerView for an album: a header with the album's title,
 * song count, year and cover, followed by one row per song in the given list. The library wraps
 * inflated views through getHeaderViewHolder and getItemViewHolder, then the bind methods fill
 * them. A song row is tinted with the accent color when its id matches the item id stored in
 * AppPrefs and the activity reports playback. Both the row and its option button forward clicks,
 * with the row's position, to the optional ItemClickListener.
 */
package app.ui.detail.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.ImageTarget
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.activity.BaseActivity

import app.common.listener.ItemClickListener
import app.util.AppPrefs

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

/**
 * The header layout is whatever viewType names, while rows always use item_song_detail; songs is
 * indexed directly by row position, so its order is the displayed order.
 */
class AlbumDetailAdapter(
    private val activity: BaseActivity,
    private var viewType: Int,
    private val album: Album,
    private val songs: List<Song>,
    private val clickListener: ItemClickListener?
) : Section(
    SectionParameters.builder().itemResourceId(R.layout.item_song_detail).headerResourceId(viewType).build()
) {

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        // Only this header layout is filled in; for any other viewType the header stays exactly as
        // inflated.
        if (viewType == R.layout.item_song_album_detail_header) {
            val headerViewHolder = holder as HeaderViewHolder
            headerViewHolder.title.text = album.title
            // Counts above one take the plural string, so 3 gives "3 " plus the songs string,
            // while 1 and 0 both take the singular.
            if (album.songCount > 1) {
                headerViewHolder.songCount.text =
                    album.songCount.toString() + " " + activity.getString(R.string.songs)
            } else {
                headerViewHolder.songCount.text =
                    album.songCount.toString() + " " + activity.getString(R.string.song)
            }
            // A year of zero or less is shown as a dash instead of a number.
            if (album.year > 0) {
                headerViewHolder.year.text = "" + album.year
            } else {
                headerViewHolder.year.text = "-"
            }

            // The cover is requested from the album's first song, and the default album drawable
            // shows until the bitmap reaches the custom target.
            val requestBuilder = GlideRequestBuilder
                .from(Glide.with(activity), album.firstSong)
                .withContext(activity)

            requestBuilder.asBitmap()
                .build()
                .placeholder(R.drawable.ic_default_album)
                .into(HeaderCoverTarget(headerViewHolder, headerViewHolder.cover))
        }
    }

    class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.myTextViewTitle)
        val songCount: TextView = v.findViewById(R.id.myTextViewNumberSongs)
        val cover: ImageView = v.findViewById(R.id.myImageViewCover)
        val year: TextView = v.findViewById(R.id.myTextViewYear)

    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SongViewHolder
        val song = songs[position]

        viewHolder.title.text = song.title
        viewHolder.description.text = song.artist
        // Numbering is one-based for display, so position 0 shows 1.
        viewHolder.index.text = "" + (position + 1)

        val prefs = AppPrefs.from(activity)!!
        // Colors are set in both branches because holders are recycled, so a row highlighted
        // earlier is reset when it is rebound for another song.
        if (prefs.getItemId() == song.id && activity.isPlaying) {
            viewHolder.index.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        } else {
            viewHolder.index.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }

        //========================================
        // Listener
        //========================================
        viewHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position captured at bind time is passed, so the listener must map it back
                // onto the same songs list.
                if (clickListener != null) clickListener.onItemClick(view, position)
            }
        })

        viewHolder.optionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (clickListener != null) clickListener.onItemClick(view, position)
            }
        })
    }

    override fun getContentItemsTotal(): Int {
        return songs.size
    }

    override fun getHeaderViewHolder(v: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(v)
    }

    override fun getItemViewHolder(v: View): RecyclerView.ViewHolder {
        return SongViewHolder(v)
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout = itemView.findViewById(R.id.root)
        val title: TextView = itemView.findViewById(R.id.myTextViewTitle)
        val description: TextView = itemView.findViewById(R.id.myTextViewDes)
        val index: TextView = itemView.findViewById(R.id.myTextViewIndex)
        val optionButton: ImageButton = itemView.findViewById(R.id.option_img)

        init {
            optionButton.setImageResource(R.drawable.dots_vertical)
        }
    }

    /**
     * Cover target that leaves clearing to ImageTarget and does nothing with the reported color;
     * the holder argument is not kept.
     */
    private class HeaderCoverTarget(holder: HeaderViewHolder, view: ImageView) :
        ImageTarget(view) {
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)
        }

        override fun onColorReady(color: Int) {

        }
    }

}
