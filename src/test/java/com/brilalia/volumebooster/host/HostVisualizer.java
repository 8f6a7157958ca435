package com.brilalia.volumebooster.host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer shadow, with the capture limits a device's audio output reports
 * (Robolectric leaves these two natives unanswered).
 */
@Implements(Visualizer.class)
public class HostVisualizer extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000; // milliHertz
    }
}
