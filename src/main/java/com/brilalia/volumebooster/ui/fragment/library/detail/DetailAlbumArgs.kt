package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of detailAlbumFragment. Every action to it puts the second value under "artistId",
 * which is read here into sourceId.
 */
data class DetailAlbumArgs(
    val albumId: Int,
    val sourceId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailAlbumArgs {
            bundle.classLoader = DetailAlbumArgs::class.java.classLoader
            if (!bundle.containsKey("albumId")) {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            if (!bundle.containsKey("artistId")) {
                throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
            }
            return DetailAlbumArgs(bundle.getInt("albumId"), bundle.getInt("artistId"))
        }
    }
}
