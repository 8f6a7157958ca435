/*
 * Robolectric tests of the home screen, MainActivity, each run against a fresh AppHost. Every test
 * sets stream volumes through the AudioManager and stream toggles through AppPrefs, launches the
 * screen and clicks its views. It then checks the percent text, knob state, wave progress, toasts,
 * icons and started intents. The host made before each test supplies the application whose audio
 * and notification services and preferences the test uses, and it is stopped after the test.
 */
package com.brilalia.volumebooster.ui;

import static android.media.AudioManager.STREAM_ALARM;
import static android.media.AudioManager.STREAM_MUSIC;
import static android.media.AudioManager.STREAM_RING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ImageButton;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.ui.activity.BoostedActivity;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.widget.WaveLoadingView;
import com.brilalia.volumebooster.ui.widget.knoblibrary.Knob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;

/** The home screen: volume percent, the five stream toggles and "Boost now", from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterTest {
    private AppHost host;
    private AudioManager audio;
    private AppPrefs prefs;

    /**
     * Runs before each test, so every test gets its own host, and audio and prefs point at that
     * host's application.
     */
    @Before
    public void startHost() {
        host = AppHost.start(null);
        audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        prefs = AppPrefs.from(host.app);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Sets, on Robolectric's NotificationManager shadow, whether the app holds Do Not Disturb
     * policy access. The tests change it between clicks on an already launched screen, and the
     * next click follows the new value.
     */
    private void policyAccess(boolean granted) {
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(granted);
    }

    @Test
    public void homeShowsThePercentOfTheEnabledStreamsAndFollowsSystemSettings() {
        // Preference indexes follow the toggle order checked in the second test: 0 media, 1 alarm,
        // 2 notification, 3 ringtone, 4 system.
        prefs.setBoostEnabled(0, true);
        prefs.setBoostEnabled(1, true);
        int max = audio.getStreamMaxVolume(STREAM_MUSIC) + audio.getStreamMaxVolume(STREAM_ALARM);
        audio.setStreamVolume(STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(STREAM_ALARM, 2, 0);
        audio.setStreamVolume(STREAM_RING, 0, 0); // not enabled: left out of the percent
        MainActivity main = host.launch();

        // Integer percent of the two enabled streams' summed volumes over their summed maxima. If
        // the maxima were 15 and 7, 500 / 22 would give 22.
        int percent = 5 * 100 / max;
        assertEquals(percent + "%", AppHost.text(main, R.id.myTextViewPercentage));
        // The knob is expected to scale the percent onto 80 states less one. For 22%, 1760 / 100
        // gives 17, then 16; for 100% it gives 79, as checked below.
        assertEquals(80 * percent / 100 - 1, ((Knob) main.findViewById(R.id.myKnobVolume)).getState());
        assertEquals(percent, ((WaveLoadingView) main.findViewById(R.id.waveLoadingView)).getProgressValue());

        audio.setStreamVolume(STREAM_MUSIC, audio.getStreamMaxVolume(STREAM_MUSIC), 0);
        audio.setStreamVolume(STREAM_ALARM, audio.getStreamMaxVolume(STREAM_ALARM), 0);
        // The test itself announces a change on the music volume's system settings URI. It then
        // idles the main looper so the screen's observer can re-read the volumes before the 100%
        // check.
        host.app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        AppHost.idle();
        assertEquals("100%", AppHost.text(main, R.id.myTextViewPercentage));
        assertEquals(79, ((Knob) main.findViewById(R.id.myKnobVolume)).getState());
        host.close(main);
        // Closing the screen must leave no content observer registered on the system settings URI.
        assertTrue(shadowOf(host.app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void eachToggleFlipsItsStreamAndRingtoneNeedsPolicyAccess() {
        audio.setStreamVolume(STREAM_ALARM, 0, 0);
        policyAccess(false);
        MainActivity main = host.launch();
        // The enable and disable toast strings are indexed like the toggles and preferences below.
        String[] on = main.getResources().getStringArray(R.array.volume_enable);
        String[] off = main.getResources().getStringArray(R.array.volume_disable);
        int[] toggles = {R.id.myToggleMedia, R.id.myToggleAlarm, R.id.myToggleNotification, R.id.myToggleRingtone,
                R.id.myToggleSystem};
        int[] checked = {R.drawable.ic_media_checked, R.drawable.ic_alarm_checked, R.drawable.ic_notification_check,
                R.drawable.ic_ringtone_checked, R.drawable.ic_system_checked};

        assertEquals("0%", AppHost.text(main, R.id.myTextViewPercentage)); // no stream enabled
        // At 0% the expected knob state is 0, not the -1 the first test's formula would give.
        assertEquals(0, ((Knob) main.findViewById(R.id.myKnobVolume)).getState());
        // Without policy access, the ringtone toggle sends the user to the notification policy
        // access settings and leaves preference 3 off.
        AppHost.click(main, R.id.myToggleRingtone);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(host.app).getNextStartedActivity().getAction());
        assertFalse(prefs.isBoostEnabled(3));

        policyAccess(true);
        // With access granted, one click on each toggle enables its preference, swaps in its
        // checked icon and shows its enable toast. The ringtone now turns on without the settings
        // detour.
        for (int i = 0; i < 5; i++) {
            AppHost.click(main, toggles[i]);
            assertTrue(prefs.isBoostEnabled(i));
            assertEquals(checked[i], shadowOf(((ImageButton) main.findViewById(toggles[i])).getDrawable())
                    .getCreatedFromResId());
            assertEquals(on[i], ShadowToast.getTextOfLatestToast());
        }
        // A second click on alarm turns it off again, with the disable toast and the plain alarm
        // icon.
        AppHost.click(main, R.id.myToggleAlarm);
        assertFalse(prefs.isBoostEnabled(1));
        assertEquals(off[1], ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_alarm, shadowOf(((ImageButton) main.findViewById(R.id.myToggleAlarm)).getDrawable())
                .getCreatedFromResId());
        // Expected percent over the four streams still enabled, with alarm left out, using the
        // same integer division of summed volumes by summed maxima.
        int[] streams = {STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, STREAM_RING, AudioManager.STREAM_SYSTEM};
        int volume = 0, max = 0;
        for (int stream : streams) {
            volume += audio.getStreamVolume(stream);
            max += audio.getStreamMaxVolume(stream);
        }
        assertEquals(volume * 100 / max + "%", AppHost.text(main, R.id.myTextViewPercentage));
    }

    @Test
    public void boostNowRaisesTheEnabledStreamsOrAsksForPolicyAccessAndOpensTheBoostedScreen() {
        policyAccess(true);
        audio.setStreamVolume(STREAM_MUSIC, 1, 0);
        audio.setStreamVolume(STREAM_ALARM, 1, 0);
        MainActivity main = host.launch();

        // With no stream enabled, Boost now only shows a toast: no activity starts and music stays
        // at 1.
        AppHost.click(main, R.id.myTextViewBoostNow);
        assertEquals(main.getString(R.string.msg_select_volume_to_boost), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals(1, audio.getStreamVolume(STREAM_MUSIC));

        AppHost.click(main, R.id.myToggleMedia);
        AppHost.click(main, R.id.myToggleRingtone);
        policyAccess(false); // and the phone is silent: raising the ringtone would change Do Not Disturb
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Boost now then opens the policy access settings instead, and the ringtone stays below
        // its maximum.
        AppHost.click(main, R.id.myTextViewBoostNow);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(host.app).getNextStartedActivity().getAction());
        assertTrue(audio.getStreamVolume(STREAM_RING) < audio.getStreamMaxVolume(STREAM_RING));

        policyAccess(true);
        // With access, each enabled stream goes to its maximum while the disabled alarm stays at
        // 1. The percent reads 100% because both enabled streams are full.
        AppHost.click(main, R.id.myTextViewBoostNow);
        assertEquals(audio.getStreamMaxVolume(STREAM_MUSIC), audio.getStreamVolume(STREAM_MUSIC));
        assertEquals(audio.getStreamMaxVolume(STREAM_RING), audio.getStreamVolume(STREAM_RING));
        assertEquals(1, audio.getStreamVolume(STREAM_ALARM));
        assertEquals("100%", AppHost.text(main, R.id.myTextViewPercentage));
        // Boost now also starts BoostedActivity, which the host follows so its message can be
        // checked.
        BoostedActivity boosted = host.follow(BoostedActivity.class);
        assertEquals(boosted.getString(R.string.msg_volume_boosted), AppHost.text(boosted, R.id.mytextViewBoostedMsg));
        // Sharing wraps an ACTION_SEND intent in a chooser, and the shared text must carry the
        // app's package name.
        AppHost.click(boosted, R.id.myTextViewShareFriends);
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(host.app.getPackageName()));
    }
}
