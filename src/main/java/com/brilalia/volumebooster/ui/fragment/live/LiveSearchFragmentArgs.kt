/*
 * Holds the two navigation arguments, keySearch and title, and fromBundle rebuilds them from a
 * Bundle. Both keys are required and non-null: a missing key and a key mapped to null each throw
 * IllegalArgumentException with its own message. keySearch is checked first, so a bundle lacking
 * both reports keySearch.
 */
package com.brilalia.volumebooster.ui.fragment.live

import android.os.Bundle
import androidx.navigation.NavArgs

data class LiveSearchFragmentArgs(
    val keySearch: String,
    val title: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveSearchFragmentArgs {
            bundle.classLoader = LiveSearchFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("keySearch")) {
                throw IllegalArgumentException("Required argument \"keySearch\" is missing and does not have an android:defaultValue")
            }
            val keySearch = bundle.getString("keySearch")
                ?: throw IllegalArgumentException("Argument \"keySearch\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val title = bundle.getString("title")
                ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            return LiveSearchFragmentArgs(
                keySearch,
                title
            )
        }
    }
}
