// Stand-in for the maker's ad SDK (smarttools.bananaone): the native ad view that fits its size to
// the space it has. Like NativeAdsLayout, it never loads an ad.
package smarttools.bananaone.ui.widget.medium

import android.content.Context
import android.util.AttributeSet

class AdaptiveNativeAdsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NativeAdsLayout(context, attrs)
