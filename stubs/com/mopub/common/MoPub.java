// Stand-in for the MoPub ad SDK (com.mopub.common.MoPub). No consent to collect personal
// information is ever given to it.
package com.mopub.common;

public final class MoPub {
    private MoPub() {
    }

    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
