/*
 * Shows artists as one section of a sectioned RecyclerView, each row with a name, a song count and
 * an image taken from the first song of the artist's first album. The init block stores the header
 * layout id, activity, click listener and highlight color in BaseMediaAdapter, and every bind
 * reads them back. With a non-empty search string in the activity, the matched part of the name is
 * colored through an HTML font tag.
 */
package app.ui.library.adapter

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import app.util.ApiConfig
import app.util.AudioUtils
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.ui.activity.BaseActivity

/**
 * itemLayout and headerLayout go to SectionParameters through buildConfig, and headerLayout is
 * also kept as the view type that decides which header holder BaseMediaAdapter builds.
 */
class ArtistAdapter(context: BaseActivity, itemLayout: Int, headerLayout: Int, private val artists: List<Artist>, listener: ItemClickListener?) : BaseMediaAdapter(buildConfig(itemLayout, headerLayout)) {
	public override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val itemHolder = holder as BaseMediaAdapter.ItemHolder
		val artist: Artist = artists[position]
		// Taps report the position captured at bind time; the listener is dereferenced with !!, so
		// it must be non-null once a row is tapped.
		itemHolder.itemLayout.setOnClickListener { view: View -> getItemClickListener()!!.onItemClick(view, position) }
		if (getActivity()!!.searchString != null && !getActivity()!!.searchString!!.isEmpty()) {
			val name: String? = artist.name
			val match: String? = AudioUtils.extractMatch(name, getActivity()!!.searchString)

			// Highlight the part of the name that matches the search query
			if (match != null && match != "") {
				// Every occurrence of the match in the name is replaced, so "Abba Abba" with match
				// "Abba" colors both words; without a highlight color the tag falls back to red.
				var highlighted: String?
				highlighted = if (getHighlightColor() != null) name!!.replace(match, "<font color='" + getHighlightColor().toString() + "'>" + match + "</font>") else name!!.replace(match, "<font color='red'>" + match + "</font>")
				itemHolder.titleView.text = Html.fromHtml(highlighted)
			} else {
				itemHolder.titleView.text = name
			}
		} else {
			itemHolder.titleView.text = artist.name
		}
		// Both the label and the printed number come from songs.size: 3 songs give "3" with the
		// plural string, while 1 or 0 use the singular one.
		if (artist.songs.size > 1) {
			itemHolder.descriptionView.text = artist.songs.size.toString() + " " + getActivity()!!.getString(R.string.songs)
		} else {
			itemHolder.descriptionView.text = artist.songs.size.toString() + " " + getActivity()!!.getString(R.string.song)
		}
		// The image source is artist.firstAlbum.firstSong; the placeholder shows until
		// ArtistImageTarget receives the bitmap.
		val requestBuilder = GlideRequestBuilder.from(Glide.with(getActivity()!!), artist.firstAlbum.firstSong)
		requestBuilder.withContext(getActivity()!!)
		requestBuilder.asBitmap().build().placeholder(R.drawable.ic_default_album).into(ArtistImageTarget(itemHolder, itemHolder.iconView))
		// Looks up the thumbnail drawable for this position; the result is not used
		getActivity()!!.getResources().getIdentifier(
				"bg_thumb_" + (position % ApiConfig.presetIndex + 1), "drawable",
				getActivity()!!.getPackageName())
	}

	public override fun getContentItemsTotal(): Int {
		return artists.size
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
		// The alpha byte is masked off, so 0x80FF0000 becomes "#FF0000", the string the font tag
		// in onBindItemViewHolder uses.
		val color: String = String.format("#%06X", 0xFFFFFF and context.accentColor)
		setHighlightColor(color)
	}
}
