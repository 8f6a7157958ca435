/*
 * Glide target for a SongAdapter row cover image: it ignores the cover colour the base ImageTarget
 * reports and passes load start, with its placeholder, straight to the base class.
 */
package app.ui.detail.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.brilalia.volumebooster.data.helper.glide.ImageTarget

class AlbumArtTarget(holder: SongAdapter.SongViewHolder, imageView: ImageView) :
    ImageTarget(imageView) {
    /**
     * The cover colour is not used here.
     */
    override fun onColorReady(color: Int) {}
    override fun onLoadStarted(placeHolderDrawable: Drawable?) {
        super.onLoadStarted(placeHolderDrawable)
    }
}
