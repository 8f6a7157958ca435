/*
 * Lets the user pick a number of minutes on a seek bar, then schedules a one-shot wake-up alarm
 * that sends the pause broadcast when that time is up. Confirming stores the start time in seconds
 * and the chosen minutes in AppPrefs, clears any alarm pending for that broadcast and sets a new
 * one. Cancelling clears the stored minutes and the alarm. Each time the dialog is built,
 * loadSavedTimer reads the stored values back to show the minutes still left.
 */
package app.dialogs

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import app.util.AppPrefs
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.services.PlayCountReporter
import java.util.Calendar
import toolkit.toast.core.StyledToast

class SleepTimerDialog(mContext: Context) : Dialog(mContext, R.style.MyCustomDlg), View.OnClickListener {
    /**
     * Holds the moment the alarm should fire once startTimer has run; scheduleAlarm reads it, so
     * startTimer must come first.
     */
    private var calendar: Calendar? = null
    private val prefs: AppPrefs
    /**
     * Shared by scheduleAlarm and cancelAlarm, so that with the same action both build a matching
     * PendingIntent and cancel finds the alarm that set created.
     */
    private val requestCode = 1002
    private var selectedMinutes = 0
    private var cancelButton: TextView? = null
    private var setTimerButton: TextView? = null
    private var timeText: TextView? = null
    private var seekBar: SeekBar? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_timer)
        setCancelable(false)
        // Assigned before initViews because loadSavedTimer reads the stored start time and
        // minutes.
        prefs = AppPrefs.from(context)
        initViews()
    }

    private fun startTimer(minutes: Int) {
        // Saves now as whole epoch seconds, then moves the calendar ahead; for 15 minutes the
        // calendar ends at now plus 15 minutes, which becomes the alarm time.
        calendar = Calendar.getInstance()
        val startSeconds = (calendar!!.timeInMillis / 1000).toInt()
        prefs.setStartTimeAlarm(startSeconds)
        calendar!!.add(Calendar.MINUTE, minutes)
    }

    fun cancelAlarm(context: Context) {
        val intent = Intent(PlayCountReporter.pauseAction)
        val pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(pi)
    }

    private fun initViews() {
        timeText = findViewById(R.id.myTextViewTime)
        cancelButton = findViewById(R.id.myTextViewCancel)
        setTimerButton = findViewById(R.id.myTextViewSetTimer)
        cancelButton?.setOnClickListener(this)
        setTimerButton?.setOnClickListener(this)
        seekBar = findViewById(R.id.mSeekbar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateTimeLabel(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        loadSavedTimer()
    }

    private fun confirmTimer() {
        selectedMinutes = seekBar!!.progress
        if (selectedMinutes == 0) {
            StyledToast.make(context, R.string.msg_check_time, Toast.LENGTH_SHORT).show()
        } else {
            // startTimer fills calendar first, and the old alarm is cleared before the new one is
            // set, so one pause stays pending.
            startTimer(selectedMinutes)
            prefs.setCurrentTimeAlarm(selectedMinutes)
            cancelAlarm(context)
            scheduleAlarm(context, calendar)
            prefs.setSleepTimeEnabled(true)
            dismiss()
        }
    }

    private fun updateTimeLabel(minutes: Int) {
        // A zero pick disables the set button; zero and one both take the singular label.
        setTimerButton!!.isEnabled = minutes != 0
        timeText!!.text = if (minutes <= 1) {
            minutes.toString() + " " + context.getString(R.string.minute)
        } else {
            minutes.toString() + " " + context.getString(R.string.minutes)
        }
    }

    fun loadSavedTimer() {
        calendar = Calendar.getInstance()
        selectedMinutes = 0
        if (prefs.getStartTimeAlarm() > 0 && prefs.getCurrentTimeAlarm() > 0) {
            val now = calendar!!.timeInMillis
            // Seconds since the timer started. With 30 stored minutes and 600 seconds gone, 30 -
            // 600/60 leaves 20 minutes; after 90 seconds, integer division leaves 29. With no
            // stored start, or with elapsed time outside the span, the bar shows 0.
            val started = (now / 1000 - prefs.getStartTimeAlarm()).toInt()
            if (started > 0 && started < prefs.getCurrentTimeAlarm() * 60) {
                selectedMinutes = prefs.getCurrentTimeAlarm() - started / 60
            }
        }
        seekBar!!.progress = selectedMinutes
        updateTimeLabel(selectedMinutes)
    }

    fun scheduleAlarm(context: Context, calendar: Calendar?) {
        val intent = Intent(PlayCountReporter.pauseAction)
        val bundle = Bundle()
        bundle.putBoolean("ALARM", true)
        val pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.set(AlarmManager.RTC_WAKEUP, calendar!!.timeInMillis, pi)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.myTextViewCancel -> {
                // -1 fails the > 0 check in loadSavedTimer, so the bar and label reset to 0.
                prefs.setCurrentTimeAlarm(-1)
                loadSavedTimer()
                cancelAlarm(context)
                prefs.setSleepTimeEnabled(false)
                dismiss()
            }

            R.id.myTextViewSetTimer -> {
                confirmTimer()
            }
        }
    }
}
