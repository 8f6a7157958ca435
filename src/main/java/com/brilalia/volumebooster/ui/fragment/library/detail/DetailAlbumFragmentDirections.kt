/*
 * Builds the navigation request that leaves the album detail screen for the artist screen:
 * actionToDetail wraps an artist id in a private NavDirections that supplies the action id and a
 * bundle carrying that id.
 */
package com.brilalia.volumebooster.ui.fragment.library.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

/**
 * Directions out of the album detail screen: to the album's artist.
 */
class DetailAlbumFragmentDirections {
    private data class ActionDetailAlbumFragmentToDetailArtistFragment(
        private val artistId: Int
    ) : NavDirections {
        override fun getActionId() = R.id.action_detailAlbumFragment_to_detailArtistFragment
        override fun getArguments() = Bundle().apply {
            // This key must match the one DetailArtistArgs.fromBundle checks, or the artist screen
            // throws on a missing argument.
            putInt("artistId", this@ActionDetailAlbumFragmentToDetailArtistFragment.artistId)
        }
    }

    companion object {
        fun actionToDetail(artistId: Int): NavDirections =
            ActionDetailAlbumFragmentToDetailArtistFragment(artistId)
    }
}
