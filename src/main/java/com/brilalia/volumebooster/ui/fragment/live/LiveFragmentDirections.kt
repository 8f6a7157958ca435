/*
 * Builds the navigation step that opens the live search screen. The companion factory wraps a
 * search key and a title in a private NavDirections object. That object returns the action id for
 * the navigation call and packs both strings into a Bundle under "keySearch" and "title".
 */
package com.brilalia.volumebooster.ui.fragment.live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

class LiveFragmentDirections {
  companion object {
    fun actionNavTopToLiveSearchFragment(keySearch: String, title: String): NavDirections =
        ActionNavTopToLiveSearchFragment(keySearch, title)
  }

  private class ActionNavTopToLiveSearchFragment(
    private val keySearch: String,
    private val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_top_to_liveSearchFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("keySearch", this.keySearch)
      result.putString("title", this.title)
      return result
    }

    /**
     * Hash and equality both use the two strings, so two directions with the same key and title
     * compare equal. For example, the hash is 31 * keySearch.hashCode() + title.hashCode(), since
     * the running result starts at 0.
     */
    override fun hashCode(): Int {
      var result = 0
      result = 31 * result + this.keySearch.hashCode()
      result = 31 * result + this.title.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionNavTopToLiveSearchFragment) return false
      if (this.keySearch != other.keySearch) return false
      if (this.title != other.title) return false
      return true
    }

    override fun toString(): String =
        "ActionNavTopToLiveSearchFragment(keySearch=${this.keySearch}, title=${this.title})"
  }
}
