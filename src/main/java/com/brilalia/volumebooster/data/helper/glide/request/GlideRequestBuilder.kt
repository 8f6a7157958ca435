package com.brilalia.volumebooster.data.helper.glide.request

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Builds the Glide request for a song's art: the cover URL of a remote song, the MediaStore album
 * art of a local one, with the default album image when that fails.
 */
class GlideRequestBuilder private constructor(
    private val requestManager: RequestManager,
    private val song: Song
) {
    // Callers hand in their context; the art source above needs none.
    fun withContext(@Suppress("UNUSED_PARAMETER") context: Context): GlideRequestBuilder = this

    fun asBitmap(): BitmapRequest = BitmapRequest()

    inner class BitmapRequest {
        fun build(): RequestBuilder<Bitmap> =
            requestManager.asBitmap().load(artSource()).error(R.drawable.ic_default_album)
    }

    private fun artSource(): Any? =
        if (song.isRemote) song.coverUrl
        else ContentUris.withAppendedId(ALBUM_ART_URI, song.albumId.toLong())

    companion object {
        private val ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart")

        @JvmStatic
        fun from(requestManager: RequestManager, song: Song) = GlideRequestBuilder(requestManager, song)
    }
}
