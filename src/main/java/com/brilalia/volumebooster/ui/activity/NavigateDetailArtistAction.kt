package com.brilalia.volumebooster.ui.activity

import android.os.Handler
import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.detail.BaseDetailFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailArtistFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailArtistFragmentDirections
import common.base.action.callback.BooleanAction

class NavigateDetailArtistAction(
    private val fragment: BaseDetailFragment,
    private val id: Int,
    private val albumId: Int
) : BooleanAction {

    override fun onAction(result: Boolean) {
        // Only a DetailArtistFragment navigates; any other BaseDetailFragment makes this a no-op.
        // The 100 ms post runs on the calling thread's looper, which Handler() requires, and
        // navigates only while artist detail is still the current destination.
        if (fragment is DetailArtistFragment) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (fragment.findNavController().currentDestination?.id != R.id.detailArtistFragment) return
                    val action = DetailArtistFragmentDirections.actionToDetailAlbum(id, albumId)
                    fragment.findNavController().navigate(action)
                }
            }, 100)
        }
    }

}
