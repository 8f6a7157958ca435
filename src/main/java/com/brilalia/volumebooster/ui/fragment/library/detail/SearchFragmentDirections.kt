/*
 * Builds the two navigation requests that leave the search screen, one to album detail and one to
 * artist detail. Each companion factory returns a private NavDirections that pairs a fixed action
 * id with a Bundle of int ids. Callers only see the NavDirections type, so the concrete classes
 * stay hidden.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

class SearchFragmentDirections {
    private data class ActionSearchFragmentToDetailAlbumFragment(
        private val albumId: Int,
        private val artistId: Int
    ) : NavDirections {
        override fun getActionId() = R.id.action_searchFragment_to_detailAlbumFragment
        /**
         * Both ids go in under the same keys as the artist screen's album action, so the album
         * screen reads them the same way from either origin.
         */
        override fun getArguments() = Bundle().apply {
            putInt("albumId", this@ActionSearchFragmentToDetailAlbumFragment.albumId)
            putInt("artistId", this@ActionSearchFragmentToDetailAlbumFragment.artistId)
        }
    }

    private data class ActionSearchFragmentToDetailArtistFragment(
        private val artistId: Int
    ) : NavDirections {
        override fun getActionId() = R.id.action_searchFragment_to_detailArtistFragment
        /**
         * Only the artist id is sent, since the artist screen is reached without an album.
         */
        override fun getArguments() = Bundle().apply {
            putInt("artistId", this@ActionSearchFragmentToDetailArtistFragment.artistId)
        }
    }

    companion object {
        /**
         * Same argument order as the artist screen's factory: album id first, then artist id.
         */
        fun actionToDetailAlbum(albumId: Int, artistId: Int): NavDirections =
            ActionSearchFragmentToDetailAlbumFragment(albumId, artistId)

        fun actionToDetailArtist(artistId: Int): NavDirections = ActionSearchFragmentToDetailArtistFragment(artistId)
    }
}
