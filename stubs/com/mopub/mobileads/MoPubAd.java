// Stand-in for the MoPub ad SDK (com.mopub.mobileads.MoPubAd): an ad view, driven through its
// AdViewController (see MoPubAdDefaults.kt in src/main/java).
package com.mopub.mobileads;

import android.graphics.Point;

public interface MoPubAd {
    AdViewController getAdViewController();

    Point resolveAdSize();
}
