/*
 * Builds the media-style playback notification for MusicService from the session's metadata,
 * playback state and token. Construction cancels the app's notifications and prepares four actions
 * whose PendingIntents send play, pause, next and previous media-button events to
 * MediaButtonReceiver. buildNotification works out isPlaying and the description.
 * buildNotificationBuilder then makes sure the channel exists, picks album art, sets text, style
 * and intents, and adds only the buttons the state's action flags allow. The result is returned
 * unposted.
 */
package com.brilalia.volumebooster.services.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.services.MusicService
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.nostra13.universalimageloader.core.ImageLoader

internal class MediaNotificationManager(mService: MusicService) {
    private val service: MusicService = mService

    private val notificationManager: NotificationManager =
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * The actions are built once, in field initializers declared after service; Kotlin initializes
     * properties in declaration order, so service is already set when they read it.
     */
    private val playAction: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_play_white_24dp,
        service.getString(R.string.label_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_PLAY
        )
    )
    private val pauseAction: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_pause_white_24dp,
        service.getString(R.string.label_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_PAUSE
        )
    )
    private val nextAction: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_skip_next_white_24dp,
        service.getString(R.string.label_next),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        )
    )
    private val previousAction: NotificationCompat.Action? = NotificationCompat.Action(
        R.drawable.ic_skip_previous_white_24dp,
        service.getString(R.string.label_previous),
        MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        )
    )

    init {
        notificationManager.cancelAll()
    }

    fun release() {

    }

    private fun buildNotificationBuilder(
        playbackState: PlaybackStateCompat,
        token: MediaSessionCompat.Token,
        isPlaying: Boolean,
        description: MediaDescriptionCompat
    ): NotificationCompat.Builder {
        if (supportsChannels()) {
            createNotificationChannel()
        }
        var albumArt = description.iconBitmap
        if (albumArt == null) {
            albumArt = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.ic_default_album)
        }

        // Create Notification Builder
        val builder = NotificationCompat.Builder(
            service, "Musicplayer_chanel"
        )

        // Setup Media Style
        builder.setStyle(
            // chained: MediaStyle's own apply(...) member hides Kotlin's apply { }
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true)
                .setCancelButtonIntent(
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        service,
                        PlaybackStateCompat.ACTION_STOP
                    )
                )
        )

        // Setup Color
        builder.setColor(ContextCompat.getColor(service, R.color.notification_bg))

        // Setup Small Icon
        builder.setSmallIcon(R.drawable.google_play)

        // Setup Content Intent
        builder.setContentIntent(createContentIntent())

        // Setup Title Content Text
        builder.setContentTitle(description.title)
        builder.setContentText(description.subtitle)

        // Setup Large Icon
        builder.setLargeIcon(albumArt)

        // Setup Delete Intent
        builder.setDeleteIntent(
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                service,
                PlaybackStateCompat.ACTION_STOP
            )
        )

        // Buttons are added in the order previous, play/pause, next, and MediaStyle's compact-view
        // indices 0, 1 and 2 refer to that order. For example, when the state allows both skips,
        // all three buttons show in the collapsed view.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // Check available Steps
        if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            // Add Previous Button
            builder.addAction(previousAction)
        }

        // Exactly one of pause or play is added: STATE_PLAYING shows pause, and every other state,
        // such as paused or buffering, shows play.
        if (isPlaying) {
            // Add Pause icon
            builder.addAction(pauseAction)
        } else {
            // Add Play icon
            builder.addAction(playAction)
        }
        // The bitwise and isolates one flag, so actions containing ACTION_SKIP_TO_NEXT give a
        // non-zero result and add the next button.
        if (playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            // Add Next Button
            builder.addAction(nextAction)
        }
        return builder
    }

    /**
     * The channel id must match the one passed to NotificationCompat.Builder; otherwise Android O
     * and later will not show the notification.
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel
        if (notificationManager.getNotificationChannel("Musicplayer_chanel") == null) {
            val name: CharSequence = "MediaSession"
            val description = "MediaSession and MediaPlayer"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel("Musicplayer_chanel", name, importance)
            mChannel.setDescription(description)
            mChannel.enableLights(false)
            mChannel.enableVibration(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(service, MainActivity::class.java)
        // SINGLE_TOP reuses a MainActivity already at the top of the stack, which then receives
        // the FROM_NOTI extra through onNewIntent instead of a new instance being created.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val extra = Bundle()
        extra.putBoolean("FROM_NOTI", true)
        openUI.putExtras(extra)
        // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent so the current extras
        // are delivered. FLAG_IMMUTABLE keeps the receiver from changing the wrapped intent.
        return PendingIntent.getActivity(
            service, REQUEST_CODE, openUI,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun supportsChannels(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun buildNotification(
        metadata: MediaMetadataCompat,
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token
    ): Notification {
        // Only STATE_PLAYING counts as playing. The description supplies the title, subtitle and
        // icon bitmap that the builder uses.
        val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
        val description = metadata.description
        return buildNotificationBuilder(state, token, isPlaying, description)
            .build()
    }

    fun getNotificationManager(): NotificationManager? {
        return notificationManager
    }

    companion object {
        private val TAG: String = MediaNotificationManager::class.java.simpleName
        /**
         * Request code for the content PendingIntent; together with the intent, it decides which
         * existing PendingIntent FLAG_CANCEL_CURRENT replaces.
         */
        private const val REQUEST_CODE = 501
    }
}
