/*
 * Callbacks for progress changes, tracking start and stop, and touches while disabled.
 */
package com.brilalia.volumebooster.ui.widget.seekbar;

public interface CustomSeekBarListener {
    void onProgressChanged(AbstractSeekBar seekBar, boolean fromUser, int newProgress);
    void onStartTracking(AbstractSeekBar seekBar);
    void onStopTracking(AbstractSeekBar seekBar);
    void onTouchWhileDisabled();
}
