/*
 * Builds the navigation directions for leaving the library screen: one argument-free action to
 * search and three actions to album, artist and genre detail screens. Callers use only the
 * companion factories, which return the private classes typed as NavDirections. Each class pairs a
 * fixed action id with a Bundle whose keys must match the argument names the destination reads.
 * equals and hashCode compare argument values, so two directions built with the same arguments are
 * equal and hash alike.
 */
package com.brilalia.volumebooster.ui.fragment.library

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

class LibraryFragmentDirections {
    /**
     * Carries one int under the key "artistId"; its hash is the id itself, so artistId 7 hashes to
     * 7.
     */
    private class ActionNavLibraryToDetailArtistFragment(private val artistId: Int) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_nav_library_to_detailArtistFragment
        }

        override fun getArguments(): Bundle {
            // A new Bundle is built on every call, so changes a caller makes to the returned
            // Bundle do not touch this object.
            val result = Bundle()
            result.putInt("artistId", this.artistId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass instead of using an is-check means only another instance of this
            // exact class can be equal.
            if (other == null || javaClass != other.javaClass) return false

            val that = other as ActionNavLibraryToDetailArtistFragment

            if (artistId != that.artistId) return false

            return true
        }

        override fun hashCode(): Int {
            return artistId
        }

        override fun toString(): String {
            return "ActionNavLibraryToDetailArtistFragment(artistId=" + this.artistId + ")"
        }
    }

    private class ActionNavLibraryToDetailAlbumFragment(private val albumId: Int, private val artistId: Int) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_nav_library_to_detailAlbumFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("albumId", this.albumId)
            result.putInt("artistId", this.artistId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as ActionNavLibraryToDetailAlbumFragment

            if (albumId != that.albumId) return false
            if (artistId != that.artistId) return false

            return true
        }

        /**
         * Combines the two ints with the usual multiplier 31: albumId 5 and artistId 2 give 31*5+2
         * = 157, while the swapped pair gives 31*2+5 = 67, so argument order changes the hash.
         */
        override fun hashCode(): Int {
            var result = albumId
            result = 31 * result + artistId
            return result
        }

        override fun toString(): String {
            return "ActionNavLibraryToDetailAlbumFragment(albumId=" + this.albumId + ", artistId=" + this.artistId + ")"
        }
    }

    /**
     * genresName is a non-null String, so equals and hashCode use it directly; it is stored as a
     * string under "genresName" next to the int "genresId".
     */
    private class ActionNavLibraryToDetailGenresFragment(
        private val genresId: Int, private val genresName: String
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_nav_library_to_detailGenresFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("genresId", this.genresId)
            result.putString("genresName", this.genresName)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as ActionNavLibraryToDetailGenresFragment

            if (genresId != that.genresId) return false
            if (genresName != that.genresName) return false

            return true
        }

        override fun hashCode(): Int {
            var result = genresId
            result = 31 * result + genresName.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionNavLibraryToDetailGenresFragment(genresId=" + this.genresId + ", genresName=" + this.genresName + ")"
        }
    }

    companion object {
        /**
         * Search takes no arguments, so the navigation library's ActionOnlyNavDirections, which
         * carries just the action id, is enough.
         */
        fun toSearchFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_nav_library_to_searchFragment)
        }

        fun toDetailAlbumFragment(albumId: Int, artistId: Int): NavDirections {
            return ActionNavLibraryToDetailAlbumFragment(
                albumId,
                artistId
            )
        }

        fun toDetailArtistFragment(artistId: Int): NavDirections {
            return ActionNavLibraryToDetailArtistFragment(artistId)
        }

        fun toDetailGenresFragment(genresId: Int, genresName: String): NavDirections {
            return ActionNavLibraryToDetailGenresFragment(
                genresId,
                genresName
            )
        }
    }
}
