package com.brilalia.volumebooster.ui.activity

import android.os.Handler
import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateSearchResultAction(
    private val id: Int,
    private val albumId: Int,
    private val fragment: SearchFragment
) :
    BooleanAction {
    override fun onAction(result: Boolean) {
        // Navigates to album detail 100 ms after onAction, posted to the calling thread's looper,
        // if search is still the current destination (a second tap's post then does nothing).
        // Handler() with no argument requires that thread to have one.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (fragment.findNavController().currentDestination?.id != R.id.searchFragment) return
                val action = SearchFragmentDirections.actionToDetailAlbum(id, albumId)
                fragment.findNavController().navigate(action)
            }
        }, 100)
    }
}
