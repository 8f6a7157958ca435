package app.ui.library.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.brilalia.volumebooster.data.helper.glide.ImageTarget

/**
 * Ignores the reported color and forwards h unchanged to ImageTarget.
 */
internal class ArtistImageTarget(holder: BaseMediaAdapter.ItemHolder, view: ImageView?) : ImageTarget(view) {
	override fun onColorReady(color: Int) {}
	override fun h(placeholder: Drawable) {
		super.h(placeholder)
	}
}
