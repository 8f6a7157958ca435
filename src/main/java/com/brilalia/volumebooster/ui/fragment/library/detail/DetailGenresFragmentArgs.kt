/*
 * Reads the genre screen's required arguments back out of a navigation Bundle. fromBundle checks
 * for the id first and then the name, and throws IllegalArgumentException when either key is
 * absent or the name is null, so a constructed instance always holds both values.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailGenresFragmentArgs(
    val genresId: Int,
    val genresName: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailGenresFragmentArgs {
            // Sets the class loader before any get call so the Bundle can unparcel its contents
            // with this module's classes.
            bundle.setClassLoader(DetailGenresFragmentArgs::class.java.classLoader)
            val genresId: Int
            // Presence is checked with containsKey because getInt returns 0 for a missing key,
            // which could not be told apart from a real id of 0.
            if (bundle.containsKey("genresId")) {
                genresId = bundle.getInt("genresId")
                val genresName: String
                if (bundle.containsKey("genresName")) {
                    // A key that is present but maps to null still fails here, because genresName
                    // is non-null.
                    genresName = bundle.getString("genresName")
                        ?: throw IllegalArgumentException("Argument \"genresName\" is marked as non-null but was passed a null value.")
                    return DetailGenresFragmentArgs(genresId, genresName)
                } else {
                    throw IllegalArgumentException("Required argument \"genresName\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"genresId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
