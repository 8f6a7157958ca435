/*
 * Builds ongoing, low-priority progress notifications for a MusicService on the "Download_chanel"
 * channel. Creating the manager cancels every notification this app has showing. Each
 * buildNotification call then makes sure the channel exists on Android O and later, and returns a
 * notification with the title, the description and a determinate progress bar. The notification is
 * returned unposted, and the caller can reach the system NotificationManager through
 * getNotificationManager().
 */
package com.brilalia.volumebooster.services.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.services.MusicService

internal class DownloadNotificationManager(mService: MusicService) {
    private val service: MusicService
    private val notificationManager: NotificationManager

    init {
        this.service = mService
        notificationManager = mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes all of this app's shown notifications, not only ones built here.
        notificationManager.cancelAll()
    }

    private fun buildProgressNotification(title: String, des: String, progress: Int): NotificationCompat.Builder {
        if (supportsChannels()) {
            createNotificationChannel()
        }

        // Create Notification Builder
        val builder = NotificationCompat.Builder(service, "Download_chanel").apply {
            setSmallIcon(R.drawable.download)

            setContentTitle(title)
            setContentText(des)
            // Repeated updates with the same id stay silent after the first alert, and setOngoing
            // keeps the user from swiping the notification away while it runs.
            setOnlyAlertOnce(true)
            setOngoing(true)
            setPriority(NotificationCompat.PRIORITY_LOW)
            // Progress is measured against a max of 100, so a value of 45 fills 45% of the bar;
            // false makes the bar determinate.
            setProgress(100, progress, false)
        }
        return builder
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel
        if (notificationManager.getNotificationChannel("Download_chanel") == null) {
            val name = "MediaSession"
            val description = "MediaSession and MediaPlayer"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel("Download_chanel", name, importance)
            mChannel.setDescription(description)
            mChannel.enableLights(false)
            mChannel.enableVibration(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun supportsChannels() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun buildNotification(title: String, des: String, progress: Int): Notification {
        return buildProgressNotification(title,des,progress).build()
    }

    fun getNotificationManager(): NotificationManager?{
        return notificationManager
    }

    companion object {
        private val TAG: String = DownloadNotificationManager::class.java.simpleName
    }
}
