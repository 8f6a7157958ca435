// Stand-in for the R class of the MoPub ad SDK (com.mopub.mobileads.R): the id "info" the app's
// binding names through it; the app's own R already holds that id (from androidx core).
package com.mopub.mobileads;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int info = com.brilalia.volumebooster.R.id.info;

        private id() {
        }
    }
}
