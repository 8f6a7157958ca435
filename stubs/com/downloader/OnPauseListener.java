// Stand-in for PRDownloader's listener of the same name (com.mindorks.android:prdownloader is not on Maven Central).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
