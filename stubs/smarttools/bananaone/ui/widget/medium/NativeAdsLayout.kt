// Stand-in for the maker's ad SDK (smarttools.bananaone): the native ad view. No ad is ever
// loaded: load() reports a failure to the OnLoadedResponse (posted, as an ad network answers
// later), and a banner request leaves the view collapsed.
package smarttools.bananaone.ui.widget.medium

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import ads.core.listener.OnLoadedResponse

open class NativeAdsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var onLoadedResponse: OnLoadedResponse? = null

    fun setOnLoadedResponse(response: OnLoadedResponse?) {
        onLoadedResponse = response
    }

    fun load() {
        Handler(Looper.getMainLooper()).post { onLoadedResponse?.onFailed() }
    }

    /** Loads a banner ad (placeholder: shown while it loads); none loads, so the view collapses. */
    fun loadBanner(@DrawableRes placeholder: Int) {
        visibility = GONE
        load()
    }

    fun showAd(@DrawableRes placeholder: Int) {
        loadBanner(placeholder)
    }
}
