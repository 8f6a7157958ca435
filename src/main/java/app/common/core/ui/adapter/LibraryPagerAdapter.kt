package app.common.core.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.fragment.library.albums.AlbumListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.ArtistListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.GenreListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.SongListFragment

/**
 * The library tabs, in the order of AppPrefs.getCategories: songs, albums, artists, genres. The
 * pages are made once, so getItem hands back the same fragment objects the pager shows.
 */
class LibraryPagerAdapter(private val activity: FragmentActivity, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    private val pages: MutableList<Fragment> =
        mutableListOf(SongListFragment(), AlbumListFragment(), ArtistListFragment(), GenreListFragment())
    private val titles = intArrayOf(R.string.songs, R.string.albums, R.string.artists, R.string.genres)

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    // A page the fragment manager kept from an earlier view is shown in place of a new one, so
    // it replaces the cached page.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        (super.instantiateItem(container, position) as Fragment).also { pages[position] = it }

    override fun getPageTitle(position: Int): CharSequence = activity.getString(titles[position])
}
