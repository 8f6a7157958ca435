/*
 * Checks the sleep timer dialog against Robolectric's alarm manager shadow. Setting minutes and
 * tapping the set-timer view schedules a single wake-up alarm whose pending intent carries the
 * pause action of PlayCountReporter, and a later timer replaces an earlier one. Zero minutes
 * schedules nothing and disables the button, and cancel clears the alarm and the saved minutes. A
 * newly opened dialog reads the saved start time and length from AppPrefs to show the minutes
 * left.
 */
package app.dialogs

import android.app.AlarmManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.util.AppPrefs
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.services.PlayCountReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SleepTimerDialogTest {
    private val context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * Each call builds a new dialog, so every step sees whatever earlier steps left in AppPrefs
     * and the alarm manager; the dialog is returned for further checks.
     */
    private fun setTimer(minutes: Int) = SleepTimerDialog(context).apply {
        findViewById<SeekBar>(R.id.mSeekbar).progress = minutes
        findViewById<View>(R.id.myTextViewSetTimer).performClick()
    }

    @Test
    fun timerSchedulesOnePauseAndReopensWithTheMinutesLeft() {
        setTimer(30)
        setTimer(10)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The trigger time is taken from the clock at the tap, so a 2,000 ms tolerance absorbs the
        // test's own run time around the expected 600,000 ms.
        assertEquals(10 * 60_000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 2_000.0)
        assertEquals(PlayCountReporter.pauseAction, shadowOf(alarm.operation).savedIntent.action)
        // a 30-minute timer started 650 s ago: 10 whole minutes are gone, 20 are left
        AppPrefs.from(context).setCurrentTimeAlarm(30)
        // The start time is stored in whole epoch seconds, hence the division by 1000 and the Int.
        AppPrefs.from(context).setStartTimeAlarm((System.currentTimeMillis() / 1000 - 650).toInt())
        assertEquals(20, SleepTimerDialog(context).findViewById<SeekBar>(R.id.mSeekbar).progress)
    }

    @Test
    fun zeroMinutesSchedulesNothingAndCancelClearsTheTimer() {
        val dialog = setTimer(0)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertFalse(dialog.findViewById<TextView>(R.id.myTextViewSetTimer).isEnabled)
        setTimer(15)
        // A fresh dialog's cancel view acts on the timer saved by the earlier dialog, not on
        // anything it set itself.
        SleepTimerDialog(context).findViewById<View>(R.id.myTextViewCancel).performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(0, SleepTimerDialog(context).findViewById<SeekBar>(R.id.mSeekbar).progress)
    }
}
