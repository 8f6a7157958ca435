/*
 * Tests EqService through the IEqualizer proxy a client gets from bindService, with Robolectric
 * handing the service's own binder to the connection. Each test calls bind() first. bind() builds
 * the service, connects, registers an EqInitStatus callback that records labels into heard, and
 * calls release(); after that the effects are expected to exist. setUp resets the shared AppPrefs
 * so the boost flags and the equalizer switch start the same way in every test.
 */
package com.brilalia.volumebooster.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;

import com.brilalia.volumebooster.services.notification.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.binding.EqInitStatus;
import app.binding.IEqualizer;
import app.util.AppPrefs;

/** EqService through its binder, bound the way its clients bind it. */
@RunWith(RobolectricTestRunner.class)
public class EqServiceTest {
    private Application app;
    private AppPrefs prefs;
    private AudioManager audio;
    private EqService service;
    private IEqualizer eq;
    /**
     * Labels the callback appends in call order; tests read the first or the last one.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.from(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // No stream is raised unless a test sets its flag before bind(). Because the switch starts
        // on, the first toggle broadcast turns it off.
        for (int i = 0; i < 5; i++) prefs.setBoostEnabled(i, false);
        prefs.setEqualizerOn(true);
    }

    private void bind() throws Exception {
        service = Robolectric.buildService(EqService.class).create().get();
        ComponentName name = new ComponentName(app, EqService.class);
        // Registers this binder for the component, so the bindService call below hands it to the
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        app.bindService(new Intent(app, EqService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName n, IBinder binder) {
                eq = IEqualizer.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback runs from the main looper; without this idle, eq would still be
        // null at registerCallback.
        shadowOf(Looper.getMainLooper()).idle();
        eq.registerCallback(new EqInitStatus.Stub() {
            @Override public void onInitSuccess() { heard.add("created"); }
            @Override public void onInitStarted() { heard.add("failed"); }
            @Override public void onInitFailed() { heard.add("changed"); }
        });
        // The callback is registered before release(), so the init result that release() triggers
        // lands in heard.
        eq.release();
    }

    @Test
    public void effectsAreCreatedOnTheOutputMixAndFollowTheBinder() throws Exception {
        bind();
        assertEquals("created", heard.get(0));
        assertTrue(eq.isRunning());
        assertTrue(eq.isEnabled());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        eq.setBandLevel(1, 300);
        assertEquals(300, eq.getBandLevel(1));
        // another screen connecting starts the effects again: the built ones stay, none is left over
        Object equalizer = ReflectionHelpers.getField(service, "equalizer");
        eq.release();
        assertSame(equalizer, ReflectionHelpers.getField(service, "equalizer"));
        // The band level set before the second release() survives it.
        assertEquals(300, eq.getBandLevel(1));
        eq.setCurrentPreset(500); // bass boost strength
        assertEquals(500, eq.getVirtualizerStrength());
        eq.setBassStrength(700); // virtualizer strength
        assertEquals(700, eq.getMinLevel());
        eq.setEnabled(false);
        assertFalse(eq.isEnabled());
    }

    @Test
    public void volumePercentAndBoostFollowTheStreamFlags() throws Exception {
        // Flags 0 and 1 are set. The checks below expect music and alarm to be raised, and ring,
        // also set to 1, to stay at 1.
        prefs.setBoostEnabled(0, true);
        prefs.setBoostEnabled(1, true);
        int musicMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int alarmMax = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        bind();

        // With both flagged streams at 1, the reading is their summed volume over their summed
        // maxima, in integer division: maxima of 15 and 7 would give 200 / 22 = 9.
        assertEquals(2 * 100 / (musicMax + alarmMax), eq.getMaxLevel());
        assertTrue(eq.isBandEnabled(0));
        assertEquals(musicMax, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(alarmMax, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(100, eq.getMaxLevel());
        assertEquals("changed", heard.get(heard.size() - 1));
    }

    @Test
    public void theNotificationToggleSwitchesTheEffectsAndTheStoredFlag() throws Exception {
        bind();
        app.sendBroadcast(new Intent(NotificationHelper.toggleAction));
        // The broadcast is delivered when the main looper runs, so the stored flag and the effects
        // are checked only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isEqualizerOn());
        assertFalse(eq.isEnabled());

        app.sendBroadcast(new Intent(NotificationHelper.toggleAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.isEqualizerOn());
        assertTrue(eq.isEnabled());
    }
}
