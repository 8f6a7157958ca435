/*
 * Robolectric tests that drive the custom widgets with hand-made touch events or direct calls and
 * check the state that results. The Knob and Croller dials map a touch angle to a state or
 * progress. The vertical seek bar must keep early progress, the bar visualizer must release its
 * old Visualizer, and the circular disc must advance its rotation only while attached. Each dial
 * is laid out at 100 by 100, so its centre sits at (50, 50) and touch points are read as angles
 * about that centre.
 */
package com.brilalia.volumebooster.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brilalia.volumebooster.host.HostVisualizer;
import com.brilalia.volumebooster.ui.widget.knoblibrary.Knob;
import com.brilalia.volumebooster.ui.widget.kroller.Croller;
import com.brilalia.volumebooster.ui.widget.kroller.CrollerChangeListener;
import com.brilalia.volumebooster.ui.widget.seekbar.VerticalSeekBar;
import com.brilalia.volumebooster.ui.widget.visualizer.BarVisualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The dials turn to where the finger is: 300 degrees clockwise from lower left, gap at the bottom. The band
 * slider, the visualizer bars and the player's spinning disc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the dials need nothing of the app's App
public class DialTouchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends one event whose down time and event time are both the current uptime, then recycles
     * it, so each down, move or up is a fresh object.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void knobTakesTheStateNearestTheTouchAngle() {
        Knob knob = new Knob(context, null);
        knob.layout(0, 0, 100, 100);
        // States run 0 to 79, and the expected values fit the state nearest to the swept fraction.
        // At 240/300, 0.8 × 79 = 63.2 gives 63; at half way, 39.5 gives 40.
        knob.setNumberOfStates(80);

        touch(knob, MotionEvent.ACTION_DOWN, 100, 50); // 3 o'clock: 240 of 300 degrees
        assertEquals(63, knob.getState());
        touch(knob, MotionEvent.ACTION_MOVE, 50, 0); // straight up: half way
        assertEquals(40, knob.getState());
        // A touch in the gap goes to the nearer end: left of the bottom gives 0 here, and right of
        // it gives the Croller's end below.
        touch(knob, MotionEvent.ACTION_MOVE, 45, 100); // in the gap, left of the bottom: the start
        assertEquals(0, knob.getState());
    }

    @Test
    public void crollerReportsTouchesAndIgnoresThemWhenDisabled() {
        Croller croller = new Croller(context, null);
        croller.layout(0, 0, 100, 100);
        StringBuilder calls = new StringBuilder();
        croller.setOnCrollerChangeListener(new CrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller c, int progress) {
                calls.append("changed ").append(progress).append(';');
            }

            @Override
            public void onStartTracking(Croller c) {
                calls.append("start;");
            }

            @Override
            public void onStopTracking(Croller c) {
                // Reads progress at stop time, so the log shows the value the drag ended on.
                calls.append("stop ").append(c.getProgress()).append(';');
            }
        });

        touch(croller, MotionEvent.ACTION_DOWN, 100, 50);
        touch(croller, MotionEvent.ACTION_MOVE, 55, 100); // in the gap, right of the bottom: the end
        touch(croller, MotionEvent.ACTION_UP, 55, 100);
        // 3 o'clock is 240 of 300 degrees, which is 80 of a progress of 100. The move into the gap
        // reports 100, and the start and stop calls bracket both changes.
        assertEquals("start;changed 80;changed 100;stop 100;", calls.toString());

        croller.setEnabled(false);
        // While disabled, a touch at 9 o'clock, which would be 60 degrees or 20, leaves progress
        // at 100.
        touch(croller, MotionEvent.ACTION_DOWN, 0, 50);
        assertEquals(100, croller.getProgress());
    }

    @Test
    public void verticalSeekBarKeepsAProgressSetBeforeItsFirstLayout() {
        VerticalSeekBar bar = new VerticalSeekBar(context, null);
        // Progress is set before any layout has given the bar a size, and it must survive the 50
        // by 300 layout.
        bar.setProgress(80);
        bar.layout(0, 0, 50, 300);
        assertEquals(80, bar.getProgress());
    }

    @Test
    @Config(shadows = HostVisualizer.class)
    public void barVisualizerLetsGoOfTheVisualizerOfAnEarlierSession() {
        BarVisualizer bars = new BarVisualizer(context, null);
        bars.setPlayer(1);
        android.media.audiofx.Visualizer first = bars.getVisualizer();
        // Attaching to a second session must release the Visualizer made for the first; its
        // private mState is read by reflection.
        bars.setPlayer(2);
        assertEquals(0, (int) ReflectionHelpers.getField(first, "mState")); // released
    }

    @Test
    public void theDiscSpinsOnlyWhileItsViewIsShown() {
        android.app.Activity screen = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        CircleImageView disc = new CircleImageView(screen, null);
        screen.setContentView(disc);
        // The angle advances on the main looper: 20 ms of idling while attached moves rotateAngle,
        // detaching freezes it, and reattaching resumes it.
        disc.startRotation();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((android.view.ViewGroup) disc.getParent()).removeView(disc);
        float angle = ReflectionHelpers.getField(disc, "rotateAngle");
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(angle, ReflectionHelpers.getField(disc, "rotateAngle"), 0f);
        screen.setContentView(disc);
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(true, (float) ReflectionHelpers.getField(disc, "rotateAngle") > angle);
    }
}
