package com.brilalia.volumebooster.data.helper.glide

import android.graphics.Bitmap
import android.widget.ImageView
import app.util.PaletteUtils
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that shows the loaded cover in its ImageView and then reports the cover's dominant
 * colour (0 when the palette finds none) to onColorReady.
 */
abstract class ImageTarget(view: ImageView?) : BitmapImageViewTarget(view!!) {

    abstract fun onColorReady(color: Int)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        super.onResourceReady(resource, transition)
        onColorReady(PaletteUtils.getDominantColor(PaletteUtils.generatePalette(resource), 0))
    }
}
