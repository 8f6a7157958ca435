/*
 * Reads the artist screen's single argument out of a navigation bundle, throwing
 * IllegalArgumentException when the key is absent instead of letting getInt fall back to 0.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of detailArtistFragment.
 */
data class DetailArtistArgs(
    val artistId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailArtistArgs {
            bundle.classLoader = DetailArtistArgs::class.java.classLoader
            if (!bundle.containsKey("artistId")) {
                throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
            }
            // The key was checked above, so getInt reads the value that was actually put.
            return DetailArtistArgs(bundle.getInt("artistId"))
        }
    }
}
