/*
 * Opens artist detail for artistId from search, only while searchFragment is the current
 * destination, so a call arriving after search has navigated away is ignored. Unlike the
 * search-result action, it navigates at once, without a delay.
 */
package com.brilalia.volumebooster.ui.activity

import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateSearchTabAction(
    private val fragment: SearchFragment,
    private val artistId: Int
) : BooleanAction {

    override fun onAction(result: Boolean) {
        val dest = fragment.findNavController().currentDestination!!
        if (dest.id == R.id.searchFragment) {
            val action = SearchFragmentDirections.actionToDetailArtist(artistId)
            fragment.findNavController().navigate(action)
        }
    }

}
