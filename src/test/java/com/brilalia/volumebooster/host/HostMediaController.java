/*
 * A MediaController shadow that receives the metadata MediaSessionHost's sessions publish. Each
 * controller registers under its token's binder, the session's controller object. deliverMetadata
 * stores a session's latest metadata and fires the metadata callback on every registered
 * controller of that session. A controller made later reads the stored value at construction. The
 * @Resetter clears the static state between tests.
 */
package com.brilalia.volumebooster.host;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's MediaController shadow, told the metadata its session publishes through
 * {@link MediaSessionHost}. Use with {@code @Config(shadows = HostMediaController.class)}.
 */
@Implements(MediaController.class)
public class HostMediaController extends ShadowMediaController {
    /**
     * Guarded, together with published, by synchronizing on this list.
     */
    private static final List<HostMediaController> controllers = new ArrayList<>();
    /** Each session's last metadata, which a controller made later reads at once. */
    private static final Map<Object, MediaMetadata> published = new HashMap<>();
    private Object sessionController;

    @Override
    @Implementation
    protected void __constructor__(Context context, MediaSession.Token token) {
        super.__constructor__(context, token);
        // The key deliverMetadata matches by identity, the same object MediaSessionHost passes as
        // sessionController.
        sessionController = token.getBinder();
        synchronized (controllers) {
            controllers.add(this);
            MediaMetadata metadata = published.get(sessionController);
            if (metadata != null) setMetadata(metadata);
        }
    }

    /**
     * Without clearing, a finished test's controllers would still receive a later session's
     * metadata.
     */
    @Resetter
    public static void reset() {
        synchronized (controllers) {
            controllers.clear();
            published.clear();
        }
    }

    static void deliverMetadata(Object sessionController, MediaMetadata metadata) {
        // Targets are collected under the lock, but callbacks run after it is released, so
        // listener code never runs while other threads wait on the lock.
        List<HostMediaController> targets = new ArrayList<>();
        synchronized (controllers) {
            published.put(sessionController, metadata);
            for (HostMediaController c : controllers) {
                if (c.sessionController == sessionController) targets.add(c);
            }
        }
        for (HostMediaController c : targets) c.executeOnMetadataChanged(metadata);
    }
}
