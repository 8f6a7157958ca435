package app.ui.library.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.brilalia.volumebooster.data.helper.glide.ImageTarget

/**
 * Ignores the reported color and forwards onLoadCleared unchanged to ImageTarget.
 */
internal class ArtistImageTarget(holder: BaseMediaAdapter.ItemHolder, view: ImageView?) : ImageTarget(view) {
	override fun onColorReady(color: Int) {}
	override fun onLoadCleared(placeholder: Drawable?) {
		super.onLoadCleared(placeholder)
	}
}
