package com.brilalia.volumebooster.ui.fragment.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.FrameBinding
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.ui.activity.MainActivity
import common.base.action.callback.BooleanAction
import smarttools.bananaone.ui.screen.GamePlayActivity
import smarttools.bananaone.ui.widget.game.GameListFragment
import smarttools.bananaone.ui.widget.game.model.GameInfo

class GameStoreFragment : Fragment() {
    private var binding: FrameBinding? = null
    lateinit var app: App
    lateinit var mainActivity: MainActivity
    private lateinit var gameListFragment: GameListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException unless the host activity is MainActivity and its application
        // is App.
        mainActivity = activity as MainActivity
        app = mainActivity.application as App
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The child list is added before the view is returned. The transaction needs
        // R.id.gameFragment to exist in fragment_game.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game, container, false)
        setupGameList()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun launchGame(gameInfo: GameInfo) {
        val intent = Intent(activity, GamePlayActivity::class.java)
        // These extra keys must match the names GamePlayActivity reads.
        intent.putExtra("url_home", gameInfo.urlHome)
        intent.putExtra("title", gameInfo.title)
        intent.putExtra("rotate", gameInfo.rotate)
        intent.putExtra("icon", gameInfo.icon)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops items contributed by other fragments, so this screen shows none of its
        // own.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home triggers back, but the result still comes from super rather than true.
            android.R.id.home -> mainActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupGameList() {
        // This must be enabled or the menu-clearing callbacks above never run.
        this.enableOptionsMenu()
        val gameListFragmentBuilder = GameListFragment.Builder()
        gameListFragmentBuilder.setPlaceholder(R.drawable.ic_default_album)
        gameListFragmentBuilder.setBannerBackground(R.drawable.bg_feature_banner)
        gameListFragment = gameListFragmentBuilder.create()
        gameListFragment.setOnGameClickListener(object : GameListFragment.OnGameClickListener {
            override fun onGameClick(gameInfo: GameInfo) {
                // The game launches whatever Boolean onAction receives.
                app.runWithCallback(object : BooleanAction {
                    override fun onAction(aBoolean: Boolean) {
                        launchGame(gameInfo)
                    }
                })
            }
        })

        // When the child list hides or shows, the activity's bottom bar is hidden or shown to
        // match.
        gameListFragment.setVisibilityListener(object : GameListFragment.VisibilityListener {
            override fun onHide() {
                mainActivity.hideBottomBar()
            }

            override fun onShow() {
                mainActivity.showBottomBar()
            }
        })

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.q(R.id.gameFragment, gameListFragment)
        fragmentTransaction.j()
    }

    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }
}
