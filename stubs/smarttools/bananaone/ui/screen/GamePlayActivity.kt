// Stand-in for the maker's game store SDK (smarttools.bananaone): the screen a game plays in. It
// opens the game's page (extra url_home) in a WebView, titled with extra title, in landscape when
// extra rotate is true. Needs its <activity> entry in the manifest.
package smarttools.bananaone.ui.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class GamePlayActivity : Activity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        if (intent.getBooleanExtra("rotate", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url_home")!!)
    }
}
