/*
 * Navigates from album detail to the detail destination for id, but only while album detail is the
 * current destination, so a repeated or late call made from elsewhere does nothing.
 */
package com.brilalia.volumebooster.ui.activity

import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailAlbumFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailAlbumFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateDetailAlbumAction(private val fragment: DetailAlbumFragment, private val id: Int) :
    BooleanAction {

    override fun onAction(result: Boolean) {
        val dest = fragment.findNavController().currentDestination!!
        if (dest.id == R.id.detailAlbumFragment) {
            val action = DetailAlbumFragmentDirections.actionToDetail(id)
            fragment.findNavController().navigate(action)
        }
    }

}
