// Stand-in for ExoMedia 4's listener of the same name (com.devbrackets.android:exomedia 4.x is not on Maven Central).
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
