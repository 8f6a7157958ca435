package app.ui.detail.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.brilalia.volumebooster.data.helper.image.ImageTarget

class AlbumArtTarget(holder: SongAdapter.SongViewHolder, imageView: ImageView) :
    ImageTarget(imageView) {
    /**
     * Failed loads do nothing here, and the superclass handler is not called.
     */
    override fun onLoadFailed(errorResId: Int) {}
    override fun onPrepareLoad(placeHolderDrawable: Drawable) {
        super.onPrepareLoad(placeHolderDrawable)
    }
}
