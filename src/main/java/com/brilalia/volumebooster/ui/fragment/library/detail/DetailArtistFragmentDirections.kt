/*
 * Builds the navigation request that leads from the artist detail screen to an album detail
 * screen. The companion's factory wraps the album and artist ids in a private NavDirections whose
 * action id and argument bundle the navigation controller reads.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

class DetailArtistFragmentDirections {
    private data class ActionDetailArtistFragmentToDetailAlbumFragment(
        private val albumId: Int,
        private val artistId: Int
    ) : NavDirections {
        override fun getActionId() = R.id.action_detailArtistFragment_to_detailAlbumFragment
        /**
         * Builds a fresh Bundle on each call; inside apply the receiver is the Bundle, so the
         * labelled this names the data class's own ids, stored under the keys the album screen
         * reads.
         */
        override fun getArguments() = Bundle().apply {
            putInt("albumId", this@ActionDetailArtistFragmentToDetailAlbumFragment.albumId)
            putInt("artistId", this@ActionDetailArtistFragmentToDetailAlbumFragment.artistId)
        }
    }

    companion object {
        fun actionToDetailAlbum(albumId: Int, artistId: Int): NavDirections =
            ActionDetailArtistFragmentToDetailAlbumFragment(albumId, artistId)
    }
}
