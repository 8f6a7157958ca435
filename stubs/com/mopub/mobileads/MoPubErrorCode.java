// Stand-in for the MoPub ad SDK (com.mopub.mobileads.MoPubErrorCode): why an ad did not load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
