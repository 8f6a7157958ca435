/*
 * Screen shown after a boost. It sets a data-bound layout with a toolbar whose up arrow acts as
 * back, and its share button opens a chooser. The shared text combines the app name with a store
 * link built from the running package name. The binding is released in onDestroy.
 */
package com.brilalia.volumebooster.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.ui.binding.ShareBoostBinding
import com.brilalia.volumebooster.R

/**
 * Shown once the volume is boosted: the message (from the layout), and a button that shares the
 * app with friends.
 */
class BoostedActivity : BaseActivity() {
    private var binding: ShareBoostBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_boosted)
        // The toolbar must be set first, since supportActionBar is null until then.
        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding!!.shareFriends.setOnClickListener { shareWithFriends() }
    }

    private fun shareWithFriends() {
        // The package name comes from the running app, so the link follows the installed app id.
        val link = "https://play.google.com/store/apps/details?id=$packageName"
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_boost_text, getString(R.string.app_name), link))
        startActivity(Intent.createChooser(send, getString(R.string.share_with_friends)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is set in onCreate, so unbind relies on onCreate having completed.
        binding!!.unbind()
    }
}
