/*
 * Lists genres in one section of a sectioned RecyclerView, using the fixed item layout
 * item_library_category and a header chosen by the caller. Each row shows the genre name, its song
 * count and an image loaded from the genre's first song. Unlike the album and artist adapters, it
 * does no search highlighting and sets no highlight color.
 */
package app.ui.library.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import app.util.ApiConfig
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Genre
import com.brilalia.volumebooster.ui.activity.BaseActivity

/**
 * Only the header layout is passed to buildConfig, since the item layout is fixed inside it.
 */
class GenreAdapter(activity: BaseActivity?, headerLayout: Int, private val genres: List<Genre>, listener: ItemClickListener?) : BaseMediaAdapter(buildConfig(headerLayout)) {
	public override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val itemHolder = holder as ItemHolder
		val genre: Genre = genres[position]
		// The position is captured at bind time, and the listener is read with !!, so taps need a
		// non-null listener from the constructor.
		itemHolder.itemLayout.setOnClickListener { view -> getItemClickListener()!!.onItemClick(view, position) }
		itemHolder.titleView.text = genre.name
		// The label follows songCount: 2 gives "2" plus the plural string, while 1 or 0 use the
		// singular one.
		if (genre.songCount > 1) {
			itemHolder.descriptionView.text = genre.songCount.toString() + " " + getActivity()!!.getString(R.string.songs)
		} else {
			itemHolder.descriptionView.text = genre.songCount.toString() + " " + getActivity()!!.getString(R.string.song)
		}
		// The genre's songs must be non-empty, because element 0 is read to pick the image; the
		// placeholder shows until GenreImageTarget gets the bitmap.
		val requestBuilder = GlideRequestBuilder.from(Glide.with(getActivity()!!), genre.songs[0])
		requestBuilder.withContext(getActivity()!!)
		requestBuilder.asBitmap().build().placeholder(R.drawable.ic_default_album).into(GenreImageTarget(itemHolder, itemHolder.iconView))
		// Looks up the thumbnail drawable for this position; the result is not used
		getActivity()!!.getResources().getIdentifier(
				"bg_thumb_" + (position % ApiConfig.presetIndex + 1), "drawable",
				getActivity()!!.getPackageName())
	}

	public override fun getContentItemsTotal(): Int {
		return genres.size
	}

	public override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
		return ItemHolder(view)
	}

	companion object {
		private fun buildConfig(headerLayout: Int): io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters {
			val builder: io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder = io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.builder()
			builder.itemResourceId(R.layout.item_library_category)
			builder.headerResourceId(headerLayout)
			return builder.build()
		}
	}

	init {
		// headerLayout becomes the view type that BaseMediaAdapter uses to pick and bind the
		// header holder.
		setViewType(headerLayout)
		// The activity may be passed as null here, but onBindItemViewHolder dereferences it with !!, so it must be
		// non-null before binding.
		setActivity(activity)
		setItemClickListener(listener)
	}
}
