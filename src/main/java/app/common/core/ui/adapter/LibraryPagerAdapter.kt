package app.common.core.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util.AppPrefs
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.CategoryInfo
import com.brilalia.volumebooster.ui.fragment.library.albums.AlbumListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.ArtistListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.GenreListFragment
import com.brilalia.volumebooster.ui.fragment.library.albums.SongListFragment

/**
 * The library tabs in the order AppPrefs gives. The pages are made once, so getItem hands back the
 * same fragment objects the pager shows.
 */
class LibraryPagerAdapter(private val activity: FragmentActivity, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {
    private val types = AppPrefs.getOrCreate(activity)!!.getCategories().map { it.type }
    private val pages: MutableList<Fragment> = types.mapTo(ArrayList()) {
        when (it) {
            CategoryInfo.Type.SONGS -> SongListFragment()
            CategoryInfo.Type.ALBUMS -> AlbumListFragment()
            CategoryInfo.Type.ARTISTS -> ArtistListFragment()
            else -> GenreListFragment()
        }
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    // A page the fragment manager kept from an earlier view is shown in place of a new one, so
    // it replaces the cached page.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        (super.instantiateItem(container, position) as Fragment).also { pages[position] = it }

    override fun getPageTitle(position: Int): CharSequence = activity.getString(
        when (types[position]) {
            CategoryInfo.Type.SONGS -> R.string.songs
            CategoryInfo.Type.ALBUMS -> R.string.albums
            CategoryInfo.Type.ARTISTS -> R.string.artists
            else -> R.string.genres
        }
    )
}
