package app.ui.library.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import app.util.ApiConfig
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.builder.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Genre
import com.brilalia.volumebooster.ui.activity.BaseActivity

/**
 * The layout is always item_library_category. No highlight color is set and genre names are shown
 * as-is, even during a search.
 */
class GenreAdapter(activity: BaseActivity?, pType: Int, private val genres: List<Genre>, listener: ItemClickListener?) : BaseMediaAdapter(buildConfig(pType)) {
	/**
	 * Thumbnail name example: position 4 with presetIndex 3 gives bg_thumb_2. presetIndex must be
	 * non-zero.
	 */
	public override fun J(holder: RecyclerView.ViewHolder, position: Int) {
		val itemHolder = holder as ItemHolder
		val genre: Genre = genres[position]
		itemHolder.itemLayout.setOnClickListener { view -> getItemClickListener()!!.onItemClick(view, position) }
		itemHolder.titleView.text = genre.name
		// 0 or 1 gives the singular word.
		if (genre.songCount > 1) {
			itemHolder.descriptionView.text = genre.songCount.toString() + " " + getActivity()!!.getString(R.string.songs)
		} else {
			itemHolder.descriptionView.text = genre.songCount.toString() + " " + getActivity()!!.getString(R.string.song)
		}
		// genre.songs must be non-empty: songs[0] throws IndexOutOfBoundsException for an empty
		// genre.
		val requestBuilder = GlideRequestBuilder.from(Glide.with(getActivity()), genre.songs[0])
		requestBuilder.setup(getActivity())
		requestBuilder.createRequest(getActivity()).build().I(R.drawable.ic_default_album).p(GenreImageTarget(itemHolder, itemHolder.iconView))
		// Looks up the thumbnail drawable for this position; the result is not used
		getActivity()!!.getResources().getIdentifier(
				"bg_thumb_" + (position % ApiConfig.presetIndex + 1), "drawable",
				getActivity()!!.getPackageName())
	}

	public override fun a(): Int {
		return genres.size
	}

	public override fun p(view: View): RecyclerView.ViewHolder {
		return ItemHolder(view)
	}

	companion object {
		private fun buildConfig(pType: Int): g.a.a.a.b {
			val builder: g.a.a.a.b.b_2 = g.a.a.a.b.a()
			builder.o(R.layout.item_library_category)
			builder.n(pType)
			return builder.m()
		}
	}

	init {
		setViewType(pType)
		// The activity may be passed as null here, but J dereferences it with !!, so it must be
		// non-null before binding.
		setActivity(activity)
		setItemClickListener(listener)
	}
}
