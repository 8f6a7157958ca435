package app.ui.library.adapter

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.listener.ItemClickListener
import app.util.AudioUtils
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.builder.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.ui.activity.BaseActivity

/**
 * Binds albums into ItemHolders and highlights search matches in the title with the activity's
 * accent color.
 */
class AlbumAdapter(context: BaseActivity, pLayout: Int, pType: Int, private val albums: List<Album>, listener: ItemClickListener?) : BaseMediaAdapter(buildConfig(pLayout, pType)) {
	public override fun J(holder: RecyclerView.ViewHolder, position: Int) {
		val itemHolder = holder as ItemHolder
		val album: Album = albums[position]
		// position is captured at bind time. The listener is dereferenced with !!, so it must be
		// set before any click.
		itemHolder.itemLayout.setOnClickListener { view -> getItemClickListener()!!.onItemClick(view, position) }
		// Highlighting applies only while the activity's searchString is non-empty. The activity
		// must be set, which init does.
		if (getActivity()!!.searchString != null && !getActivity()!!.searchString!!.isEmpty()) {
			val name: String? = album.title
			val match: String? = AudioUtils.extractMatch(name, getActivity()!!.searchString)

			// Highlight the part of the title that matches the search query
			if (match != null && match != "") {
				var highlighted: String?
				highlighted = if (getHighlightColor() != null) name!!.replace(match.toRegex(), "<font color='" + getHighlightColor().toString() + "'>" + match + "</font>") else name!!.replace(match.toRegex(), "<font color='red'>" + match + "</font>")
				itemHolder.titleView.text = Html.fromHtml(highlighted)
			} else {
				itemHolder.titleView.text = name
			}
		} else {
			itemHolder.titleView.text = album.title
		}
		// 0 or 1 gives the singular word. songs must be non-null.
		if (album.songCount > 1) {
			itemHolder.descriptionView.text = album.songs!!.size.toString() + " " + getActivity()?.getString(R.string.songs)
		} else {
			itemHolder.descriptionView.text = album.songs!!.size.toString() + " " + getActivity()?.getString(R.string.song)
		}
		val requestBuilder = GlideRequestBuilder.from(Glide.with(getActivity()), album.firstSong)
		requestBuilder.setup(getActivity())
		requestBuilder.createRequest(getActivity()).build().I(R.drawable.ic_default_album).p(AlbumImageTarget(itemHolder, itemHolder.iconView))
	}

	public override fun a(): Int {
		return albums.size
	}

	public override fun p(view: View): RecyclerView.ViewHolder {
		return ItemHolder(view)
	}

	companion object {
		private fun buildConfig(pLayout: Int, pType: Int): g.a.a.a.b {
			val builder: g.a.a.a.b.b_2 = g.a.a.a.b.a()
			builder.o(pLayout)
			builder.n(pType)
			return builder.m()
		}
	}

	init {
		setViewType(pType)
		setActivity(context)
		setItemClickListener(listener)
		// The mask drops the alpha byte: accent 0xFF2196F3 becomes "#2196F3", zero-padded to six
		// hex digits.
		val color: String = String.format("#%06X", 0xFFFFFF and context.getAccentColor())
		setHighlightColor(color)
	}
}
