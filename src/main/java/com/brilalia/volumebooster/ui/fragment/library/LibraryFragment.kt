/*
 * Shows the music library as tabbed pages in a ViewPager, but only once the host activity reports
 * that permissions are held. Otherwise it shows a request-permission button and asks the activity
 * for them. Call order matters: onCreate caches the MainActivity, onCreateView inflates the
 * binding, and onViewCreated uses both to choose between building the pager and requesting
 * permission. The selected tab is saved to AppPrefs on every page change and restored when the
 * pager is built, and songs emitted by SongViewModel are passed to the activity to play.
 */
package com.brilalia.volumebooster.ui.fragment.library

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.brilalia.volumebooster.ui.fragment.library.albums.SongListFragment
import app.ui.binding.TabsBinding
import app.common.core.ui.adapter.LibraryPagerAdapter
import app.ui.list.RecyclerFragment
import app.util.AppPrefs
import app.viewmodel.SongViewModel

class LibraryFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Cast from the host activity in onCreate, so this fragment must be attached to a
     * MainActivity; it is null only when getActivity() returned null.
     */
    protected var mainActivity: MainActivity? = null
        private set
    private var binding: TabsBinding? = null
    private var viewModel: SongViewModel? = null
    private var pagerAdapter: LibraryPagerAdapter? = null

    /**
     * Runs from onCreateView right after the binding is inflated. It routes the action button to
     * onClick and turns on the options menu so that onCreateOptionsMenu is called.
     */
    private fun setupClickListener() {
        binding!!.actionButton.setOnClickListener { view -> this.onClick(view) }
        setHasOptionsMenu(true)
    }

    /**
     * Assumes the first page is a SongListFragment; the checks make this do nothing before
     * setupViewPager has run or when the adapter has no pages.
     */
    fun refreshSongsPage() {
        if (pagerAdapter != null && pagerAdapter!!.getCount() > 0) {
            val frag = pagerAdapter!!.getItem(0) as SongListFragment
            frag.refreshAdapter()
        }
    }

    /**
     * Every page must be a RecyclerFragment, and pagerAdapter must already exist, because it is
     * created only in setupViewPager.
     */
    fun refreshAllPages() {
        val count = pagerAdapter!!.getCount()
        for (i in 0..<count) {
            val fragment = pagerAdapter!!.getItem(i) as RecyclerFragment
            fragment.refresh()
        }
    }

    fun setPermissionGranted(granted: Boolean) {
        // The binding flag is the inverse of granted, so true hides the permission prompt and
        // false shows it.
        binding!!.setVisible(!granted)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        viewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
        // Observed with the view lifecycle owner, so updates stop after onDestroyView; each
        // emitted list is passed whole to playAllSongs.
        viewModel!!.songsLiveData.observe(viewLifecycleOwner, Observer { songs: List<Song> ->
            this.mainActivity!!.playAllSongs(
                songs
            )
        })
        if (mainActivity!!.hasPermissions()) {
            setPermissionGranted(true)
            // The pager is built only on this branch, so pagerAdapter stays null until permission
            // is granted.
            setupViewPager()
        } else {
            setPermissionGranted(false)
            // 10102: permission request code
            mainActivity!!.requestPermissions(10102)
        }
    }

    /**
     * Needs the binding from onCreateView, since every step writes to its viewPager or tabLayout.
     */
    fun setupViewPager() {
        pagerAdapter = LibraryPagerAdapter(activity!!, getChildFragmentManager())
        binding!!.viewPager.setAdapter(pagerAdapter)
        // Keeps every page except the visible one alive: with 4 pages the limit is 3, so swiping
        // never destroys a tab.
        binding!!.viewPager.setOffscreenPageLimit(pagerAdapter!!.getCount() - 1)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        // Restores the tab saved by onPageSelected; the listener is registered afterwards, so this
        // restore does not reach this fragment's onPageSelected.
        binding!!.viewPager
            .setCurrentItem(AppPrefs.from(getContext()!!)!!.getLastPage())
        binding!!.viewPager.addOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        AppPrefs.from(getActivity()!!)!!.setLastPage(position)
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.myButtonRequestPermission -> this.mainActivity!!.requestPermissions(10102)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = getActivity() as MainActivity?
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items added earlier to this menu, so only the search action
        // remains.
        menu.clear()
        if (binding!!.viewPager == null) {
            return
        }
        inflater.inflate(R.menu.menu_searchaction, menu)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<TabsBinding>(
            layoutInflater,
            R.layout.fragment_library,
            viewGroup,
            false
        )
        setupClickListener()
        return binding?.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.getItemId()) {
            R.id.action_search -> {
                // Search is handled by the activity, with this fragment given as the place
                // navigation starts from.
                this.mainActivity!!.navigateToLibrary(this)
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The scroll and preference callbacks are required by the implemented interfaces and do
     * nothing here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String
    ) {
    }
}
