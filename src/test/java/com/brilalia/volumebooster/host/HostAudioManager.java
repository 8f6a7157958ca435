package com.brilalia.volumebooster.host;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's AudioManager shadow, with the device's Do Not Disturb rule: raising a stream that
 * follows the ringer (ring, notification, system) out of silent mode changes the DND state, which
 * an app without notification-policy access may not do.
 */
@Implements(AudioManager.class)
public class HostAudioManager extends ShadowAudioManager {
    @Override
    @Implementation
    protected void setStreamVolume(int streamType, int index, int flags) {
        boolean followsRinger = streamType == AudioManager.STREAM_RING
                || streamType == AudioManager.STREAM_NOTIFICATION || streamType == AudioManager.STREAM_SYSTEM;
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (followsRinger && index > 0 && getRingerMode() == AudioManager.RINGER_MODE_SILENT
                && !notifications.isNotificationPolicyAccessGranted()) {
            throw new SecurityException("Not allowed to change Do Not Disturb state");
        }
        super.setStreamVolume(streamType, index, flags);
    }
}
