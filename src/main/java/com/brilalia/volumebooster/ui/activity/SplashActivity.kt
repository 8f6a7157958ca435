/*
 * Runs at launch. On first run it writes default playback preferences, then starts
 * InitViewModel.initialize with itself as the callback. Success and failure both lead to
 * MainActivity. The resumed flag, flipped by onResume and onPause, picks the route: in the
 * foreground an ad is shown first and MainActivity starts from the ad callback whatever its
 * result; otherwise it navigates at once. Once onAdShown sets adShown, back presses do nothing.
 */
package com.brilalia.volumebooster.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ViewModelProviders
import com.brilalia.volumebooster.R
import app.binding.InitCallback
import app.util.AppPrefs
import app.viewmodel.InitViewModel
import common.base.action.callback.BooleanAction
import smarttools.bananaone.ui.screen.BaseSplashActivity

class SplashActivity : BaseSplashActivity(), InitCallback {
    private var preferences: AppPrefs? = null
    private var viewModel: InitViewModel? = null
    private var adShown = false
    /**
     * Starts true, so a callback that arrives before the first onResume still takes the ad route.
     */
    private var resumed = true

    private fun showAdThenNavigate() {
        val intent = Intent(this, MainActivity::class.java)
        showAd(object : BooleanAction {
            override fun onAction(success: Boolean) {
                // MainActivity starts whether or not the ad succeeded, and finish keeps the splash
                // off the back stack.
                startActivity(intent)
                finish()
            }
        })
    }

    private fun navigateNext() {
        if (resumed) {
            showAdThenNavigate()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onAdShown() {
        adShown = true
    }

    // Back navigation is blocked once the ad has been shown
    override fun onBackPressed() {
        if (!adShown) {
            super.onBackPressed()
        }
    }

    /**
     * Loading messages from initialization are ignored.
     */
    override fun showLoading(message: String, timestamp: Int, flag: Boolean) {}
    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        preferences = AppPrefs.from(this)
        // Write the default settings only once
        if (!preferences!!.isFirstRun()) {
            preferences!!.setFirstRun(true)
            preferences!!.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE)
            preferences!!.setShuffleOn(false)
            preferences!!.setVisualizerType(0)
            preferences!!.setVoiceVolume(0.8f)
            preferences!!.setMusicVolume(0.8f)
        }
        // The view model is scoped to this activity, and initialize is called on every onCreate,
        // including after recreation.
        viewModel = ViewModelProviders.of(this)
            .get(InitViewModel::class.java)
        viewModel!!.initialize(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFailed() {
        // A failed initialization navigates exactly as a successful one does.
        navigateNext()
    }

    override fun onSuccess() {
        navigateNext()
    }
}
