/*
 * Opens album detail from the library for id and albumId. The navigation is skipped when album
 * detail is already the current destination, so a second tap does not push a duplicate.
 */
package com.brilalia.volumebooster.ui.activity

import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateLibraryAction(
    private val fragment: LibraryFragment,
    private val id: Int,
    private val albumId: Int
) : BooleanAction {

    override fun onAction(result: Boolean) {
        if (fragment is LibraryFragment) {
            val dest = fragment.findNavController().currentDestination!!
            // For example, a tap while album detail is on top leaves the back stack unchanged.
            if (dest.id != R.id.detailAlbumFragment) {
                val action = LibraryFragmentDirections.toDetailAlbumFragment(id, albumId)
                fragment.findNavController().navigate(action)
            }
        }
    }

}
