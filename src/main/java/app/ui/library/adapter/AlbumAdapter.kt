/*
 * Shows albums as one section of a sectioned RecyclerView, each row with a title, a song count and
 * cover art. The constructor stores the activity, click listener, header layout and an
 * accent-derived highlight color in BaseMediaAdapter, and onBindItemViewHolder reads them back for
 * every row. When the activity holds a non-empty search string, the matching part of each title is
 * wrapped in a font tag and rendered as HTML.
 */
package app.ui.library.adapter

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import app.util.AudioUtils
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.ui.activity.BaseActivity

class AlbumAdapter(context: BaseActivity, itemLayout: Int, headerLayout: Int, private val albums: List<Album>, listener: ItemClickListener?) : BaseMediaAdapter(buildConfig(itemLayout, headerLayout)) {
	public override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val itemHolder = holder as ItemHolder
		val album: Album = albums[position]
		// The position is captured when the row is bound, and the listener is read with !!, so a
		// non-null listener must have been passed in for taps to work.
		itemHolder.itemLayout.setOnClickListener { view -> getItemClickListener()!!.onItemClick(view, position) }
		if (getActivity()!!.searchString != null && !getActivity()!!.searchString!!.isEmpty()) {
			val name: String? = album.title
			val match: String? = AudioUtils.extractMatch(name, getActivity()!!.searchString)

			// Highlight the part of the title that matches the search query
			if (match != null && match != "") {
				// replace wraps every occurrence of match, so a title "Love Love" with match
				// "Love" gets both words colored; red is used only when no highlight color was
				// set.
				var highlighted: String?
				highlighted = if (getHighlightColor() != null) name!!.replace(match, "<font color='" + getHighlightColor().toString() + "'>" + match + "</font>") else name!!.replace(match, "<font color='red'>" + match + "</font>")
				itemHolder.titleView.text = Html.fromHtml(highlighted)
			} else {
				itemHolder.titleView.text = name
			}
		} else {
			itemHolder.titleView.text = album.title
		}
		// A songCount above 1 selects the plural label; the number printed is the size of songs,
		// which must be non-null here.
		if (album.songCount > 1) {
			itemHolder.descriptionView.text = album.songs!!.size.toString() + " " + getActivity()?.getString(R.string.songs)
		} else {
			itemHolder.descriptionView.text = album.songs!!.size.toString() + " " + getActivity()?.getString(R.string.song)
		}
		// Cover art comes from the album's first song; the placeholder stays in the icon view
		// until AlbumImageTarget receives the bitmap, and that target ignores the color callback.
		val requestBuilder = GlideRequestBuilder.from(Glide.with(getActivity()!!), album.firstSong)
		requestBuilder.withContext(getActivity()!!)
		requestBuilder.asBitmap().build().placeholder(R.drawable.ic_default_album).into(AlbumImageTarget(itemHolder, itemHolder.iconView))
	}

	public override fun getContentItemsTotal(): Int {
		return albums.size
	}

	public override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
		return ItemHolder(view)
	}

	companion object {
		private fun buildConfig(itemLayout: Int, headerLayout: Int): io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters {
			val builder: io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder = io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.builder()
			builder.itemResourceId(itemLayout)
			builder.headerResourceId(headerLayout)
			return builder.build()
		}
	}

	init {
		setViewType(headerLayout)
		setActivity(context)
		setItemClickListener(listener)
		// Masking with 0xFFFFFF drops the alpha byte so the value fits six hex digits: an accent
		// of 0xFF3366CC becomes "#3366CC".
		val color: String = String.format("#%06X", 0xFFFFFF and context.accentColor)
		setHighlightColor(color)
	}
}
