/*
 * Tests the equalizer screen as reached from the home menu of an app started through AppHost. Each
 * change is checked against both the stored AppPrefs and the live effects read through eq, a proxy
 * on the host's EqService binder. Helpers tap the dials and sliders with real touch events at
 * fractions of their size, then advance the main looper 200 ms so posted updates land. Each test
 * starts its own host and stops it afterwards. The tests cover the full screen with its
 * visualizer, the screen without the record permission or a bindable service, and the effects
 * notification.
 */
package com.brilalia.volumebooster.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.services.EqService;
import com.brilalia.volumebooster.ui.activity.EqualizerActivity;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.widget.kroller.Croller;
import com.brilalia.volumebooster.ui.widget.seekbar.VerticalSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.binding.IEqualizer;
import app.ui.binding.EqualizerBinding;
import app.core.main.util.EqPresets;
import app.util.AppPrefs;

/** The equalizer screen from the home menu, and its notification, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private AppHost host;
    private AppPrefs prefs;
    private IEqualizer eq;

    @Before
    public void startHost() {
        host = AppHost.start(null);
        prefs = AppPrefs.from(host.app);
        // Built on the binder the host's service returns, so band and strength readings reflect
        // what the screen set.
        eq = IEqualizer.Stub.asInterface(host.eqService.onBind(null));
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Opens the equalizer as a person does: the home menu's item, then waits out its first refresh. */
    private EqualizerActivity openEqualizer(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_equalizer);
        // The new screen is the EqualizerActivity the menu click started.
        EqualizerActivity screen = host.follow(EqualizerActivity.class);
        settle();
        return screen;
    }

    private static void settle() {
        // Fake time only: delayed and posted work due within 200 ms runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Obtained events come from a pool, so each is recycled after dispatch.
        event.recycle();
        settle();
    }

    private static void turn(Activity screen, int id, float x, float y) {
        View dial = screen.findViewById(id);
        // x and y are fractions of the view's size, and a down then an up at one point makes a tap
        // there; (0.5, 0) is the top centre.
        touch(dial, MotionEvent.ACTION_DOWN, x * dial.getWidth(), y * dial.getHeight());
        touch(dial, MotionEvent.ACTION_UP, x * dial.getWidth(), y * dial.getHeight());
    }

    private static int switchIcon(Activity screen) {
        // The resource the switch's drawable came from tells on from off.
        return shadowOf(((ImageButton) screen.findViewById(R.id.myImageButtonEq)).getDrawable()).getCreatedFromResId();
    }

    /** The dB labels under the five band sliders, as the screen shows them. */
    private static String[] labels(EqualizerActivity screen) {
        // Read through the private binding; labelText2 to labelText6 sit under bands 0 to 4.
        EqualizerBinding binding = ReflectionHelpers.getField(screen, "binding");
        TextView[] views = {binding.labelText2, binding.labelText3, binding.labelText4, binding.labelText5, binding.labelText6};
        String[] texts = new String[views.length];
        for (int i = 0; i < views.length; i++) texts[i] = views[i].getText().toString();
        return texts;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws real pixels, as the start's screenshots do
    public void equalizerScreenDrivesTheEffectsAndKeepsItsSettings() throws Exception {
        // With the permission granted, the screen creates its visualizer, which is checked below.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = host.launch();
        EqualizerActivity screen = openEqualizer(main);
        AppHost.screenshot(screen, "equalizer"); // the screen draws
        // The switch starts off here, and the preset spinner is disabled along with it.
        assertEquals(R.drawable.ic_switch_off, switchIcon(screen));
        assertFalse(screen.findViewById(R.id.mySpinnerEq).isEnabled());

        AppHost.click(screen, R.id.myImageButtonEq);
        settle();
        assertTrue(eq.isEnabled());
        assertTrue(prefs.isEqualizerOn());
        assertEquals(R.drawable.ic_switch_on, switchIcon(screen));
        assertTrue(screen.findViewById(R.id.myKnobBassBoost).isEnabled());

        Spinner presets = screen.findViewById(R.id.mySpinnerEq);
        presets.setSelection(4); // Heavy Metal: sliders at 70, 50, 90, 70, 50 on -1500..1500 mB
        settle();
        // Slider progress p on 0..100 maps to p × 30 − 1500 mB: 70 gives 600, 50 gives 0, and 90
        // gives 1200.
        int[] heavyMetal = {600, 0, 1200, 600, 0};
        for (int band = 0; band < 5; band++) {
            assertEquals(EqPresets.levels[4][band], prefs.getEqualizerBand(band));
            assertEquals(heavyMetal[band], eq.getBandLevel(band));
        }
        // Labels show millibels divided by 100, with a plus sign above zero and none at zero.
        assertArrayEquals(new String[] {"+6", "0", "+12", "+6", "0"}, labels(screen));
        assertEquals(EqPresets.levels[4][1], ((VerticalSeekBar) screen.findViewById(R.id.myVerticalSeekBar2)).getProgress());

        turn(screen, R.id.myVerticalSeekBar1, 0.5f, 0); // the first band's slider pulled to its top
        // Progress 100 maps to 100 × 30 − 1500 = 1500 mB, labelled +15.
        assertEquals(100, prefs.getEqualizerBand(0));
        assertEquals(1500, eq.getBandLevel(0));
        assertEquals("+15", labels(screen)[0]);
        // Moving a slider away from a preset selects the last spinner entry.
        int custom = presets.getCount() - 1;
        assertEquals(custom, prefs.getPreset());
        assertEquals(custom, presets.getSelectedItemPosition());

        turn(screen, R.id.myKnobBassBoost, 0.5f, 0); // straight up: half way
        turn(screen, R.id.myKnobVirTualizer, 0.55f, 1); // right of the gap: the end
        // Knob progress 50 of 100 is stored as strength 500, and 100 as 1000: ten times the
        // progress.
        assertEquals(500, prefs.getBassStrength());
        assertEquals(500, eq.getVirtualizerStrength()); // the binder's name for the bass strength
        assertEquals(1000, prefs.getVirtualizerStrength());
        assertEquals(1000, eq.getMinLevel()); // the binder's name for the virtualizer strength

        Visualizer visualizer = ReflectionHelpers.getField(screen, "visualizer");
        assertTrue(visualizer.getEnabled());

        // Back closes the screen. Reopening it must restore the switch, the custom preset, every
        // slider, every label and both knobs from what was stored.
        screen.onBackPressed();
        screen = openEqualizer(main);
        assertEquals(R.drawable.ic_switch_on, switchIcon(screen));
        assertEquals(custom, ((Spinner) screen.findViewById(R.id.mySpinnerEq)).getSelectedItemPosition());
        assertEquals(100, ((VerticalSeekBar) screen.findViewById(R.id.myVerticalSeekBar1)).getProgress());
        assertEquals(EqPresets.levels[4][1], ((VerticalSeekBar) screen.findViewById(R.id.myVerticalSeekBar2)).getProgress());
        assertArrayEquals(new String[] {"+15", "0", "+12", "+6", "0"}, labels(screen));
        assertEquals(50, ((Croller) screen.findViewById(R.id.myKnobBassBoost)).getProgress());
        assertEquals(100, ((Croller) screen.findViewById(R.id.myKnobVirTualizer)).getProgress());

        AppHost.click(screen, R.id.myImageButtonEq);
        // Switching off is checked with no settle() in between, and it also disables the knobs.
        assertFalse(eq.isEnabled());
        assertFalse(prefs.isEqualizerOn());
        assertFalse(screen.findViewById(R.id.myKnobVirTualizer).isEnabled());
    }

    @Test
    public void withoutRecordAudioTheScreenAsksForItAndAToggleBeforeBindingIsKept() {
        shadowOf(host.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = host.launch();
        // The service cannot be bound, so the screen has no effects to drive.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, EqService.class));
        shadowOf(main).clickMenuItem(R.id.action_equalizer);
        EqualizerActivity screen = host.follow(EqualizerActivity.class);

        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Without the permission, no visualizer is created.
        assertNull(ReflectionHelpers.getField(screen, "visualizer"));
        AppHost.click(screen, R.id.myImageButtonEq);
        assertTrue(prefs.isEqualizerOn());
        // The click still stores the switch as on, while the unbound screen keeps its off icon.
        assertEquals(R.drawable.ic_switch_off, switchIcon(screen));
    }

    private View notificationView() {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1232);
        assertNotNull(notification);
        // The RemoteViews are inflated into a real view tree under a parent, so tests can read
        // their texts and click their buttons.
        return notification.contentView.apply(host.app, new LinearLayout(host.app));
    }

    @Test
    public void notificationShowsTheEffectsTogglesThemAndOpensTheScreen() throws Exception {
        prefs.setPreset(EqPresets.levels.length); // the entry after the built-in presets: custom
        // Bass 250 and virtualizer 800 show as 25% and 80%, a tenth of each strength.
        prefs.setBassStrength(250);
        prefs.setVirtualizerStrength(800);
        MainActivity main = host.launch();
        EqualizerActivity screen = openEqualizer(main);
        AppHost.click(screen, R.id.myImageButtonEq);
        settle();

        View shown = notificationView();
        assertEquals("Eq:Custom", ((TextView) shown.findViewById(R.id.myTextViewEq)).getText().toString());
        assertEquals("Bass:25% - Virtual:80%",
                ((TextView) shown.findViewById(R.id.myTextViewBassAndVirtualizer)).getText().toString());
        // While the effects are on, only the On button shows.
        assertEquals(View.GONE, shown.findViewById(R.id.myButtonEqOff).getVisibility());

        shown.findViewById(R.id.myButtonEqOn).performClick();
        settle();
        // The On button switches the effects off, and the open screen's icon follows.
        assertFalse(eq.isEnabled());
        assertEquals(R.drawable.ic_switch_off, switchIcon(screen));
        // The view tree is inflated again, so the Off button comes from the notification as it is
        // after the click.
        notificationView().findViewById(R.id.myButtonEqOff).performClick();
        settle();
        assertTrue(eq.isEnabled());
        assertEquals(R.drawable.ic_switch_on, switchIcon(screen));

        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content intent opens the equalizer screen; back from there finishes
        // it and shows MainActivity.
        shadowOf(manager).getNotification(1232).contentIntent.send();
        EqualizerActivity fromNotification = host.follow(EqualizerActivity.class);
        fromNotification.onBackPressed();
        assertTrue(fromNotification.isFinishing());
        host.follow(MainActivity.class);
    }
}
