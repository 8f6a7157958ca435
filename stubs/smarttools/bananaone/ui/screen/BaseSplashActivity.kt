// Stand-in for the maker's ad SDK (smarttools.bananaone): the splash screen base. No ad is ever
// shown, so showAd answers at once that none was and onAdShown is never called.
package smarttools.bananaone.ui.screen

import androidx.appcompat.app.AppCompatActivity
import lib.ads.core.callback.BooleanAction

open class BaseSplashActivity : AppCompatActivity() {

    fun showAd(action: BooleanAction) {
        action.onComplete(false)
    }

    open fun onAdShown() {}
}
