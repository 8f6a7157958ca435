/*
 * Opens artist detail for artistId from the library, only while nav_library is the current
 * destination. From any other destination, including an artist detail already open, the call does
 * nothing, so repeated taps do not stack screens.
 */
package com.brilalia.volumebooster.ui.activity

import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateLibraryTabAction(
    private val fragment: LibraryFragment,
    private val artistId: Int
) : BooleanAction {

    override fun onAction(result: Boolean) {
        if (fragment is LibraryFragment) {
            val dest = fragment.findNavController().currentDestination!!
            if (dest.id == R.id.nav_library) {
                val action = LibraryFragmentDirections.toDetailArtistFragment(artistId)
                fragment.findNavController().navigate(action)
            }
        }
    }

}
