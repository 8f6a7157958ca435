package com.brilalia.volumebooster.services.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.services.EqService;
import com.brilalia.volumebooster.ui.activity.EqualizerActivity;

import app.util.AppPrefs;

import system.launch.util.LaunchHelper;

/**
 * <b>NotificationHelper</b> can help to show notification to sure app still run and provide some functions without open UI
 */
public class NotificationHelper {

    //Action key id
    public static String toggleAction = "com.maxvolume.volumebooster.player.notification.NOTIFY_TOGGLE_EQ";
    /**
     * Log tag for the channel messages below.
     */
    private static final String tag = "b";
    private final EqService service;
    private final NotificationManager notificationManager;
    private AppPrefs settings;
    private String[] presets;

    /**
     * Loads the presets and settings and clears the earlier notifications
     * @param service is EQService
     */
    public NotificationHelper(EqService service) {
        this.service = service;
        presets = service.getResources().getStringArray(R.array.preset);
        settings = AppPrefs.from(this.service);
        notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including one left by an earlier service
        // instance.
        notificationManager.cancelAll();
    }

    // This method try create and build the notification and call it to show new notification to user
    private Notification buildNotification() {
        final RemoteViews remoteView;
        final PendingIntent contentIntent;

        //Setup for notification channel on Android O and higher
        if (isOreoOrLater()) {
            // On API 26 and later a notification needs an existing channel, and its ID must match
            // the one given to the builder.
            createChannel();
        }

        //Load the current preset, bass and virtualizer values
        int currentEQ = settings.getPreset();
        // A negative stored preset falls back to index 0 of the preset names.
        if (currentEQ < 0) {
            currentEQ = 0;
        }
        String eqLabel = "Eq:" + presets[currentEQ];

        int bass = settings.getBassStrength();
        int virtualizer = settings.getVirtualizerStrength();
        String bassAndVirtualizerLabel;
        if (virtualizer < 0) {
            virtualizer = 0;
        }
        if (bass < 0) {
            bass = 0;
        }
        // Strengths are stored on the 0 to 1000 scale; dividing by 10 gives a percent, e.g. 755
        // shows as 75%. Negative values are shown as 0.
        bassAndVirtualizerLabel = "Bass:" + bass / 10 + "%" +  " - " + "Virtual:" + virtualizer / 10 + "%";

        //Using intent in notification to open UI
        Intent openIntent = new Intent(service, EqualizerActivity.class);
        //init bundle to send action to activity
        Bundle bundle = new Bundle();
        //Send flag by bundle to EQActivity know to came from Notification
        bundle.putBoolean("FROM_NOTI", true);
        // FROM_NOTI tells EqualizerActivity it was opened from the notification.
        openIntent.putExtras(bundle);

        //Call custom layout to notification
        remoteView = new RemoteViews(service.getPackageName(), R.layout.layout_notification);

        //Create Pending intent to call activity
        contentIntent = PendingIntent.getActivity(service, (int) (Math.random() * 100), openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //Create Pending broadcast intent to toggle the effects from the notification
        PendingIntent onClickToggle = PendingIntent.getBroadcast(service, (int) (Math.random() * 100), new Intent(toggleAction), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "smart_eq_channel")
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .setSmallIcon(R.drawable.ic_tune_vertical_white_18dp)
                .setCustomContentView(remoteView);

        //Setup custom click event for notification
        if (settings.isEqualizerOn()) {
            // Only one of the two buttons is visible. Both send the same toggle broadcast, and the
            // receiver picks the direction from the stored flag.
            remoteView.setViewVisibility(R.id.myButtonEqOn, View.VISIBLE);
            remoteView.setViewVisibility(R.id.myButtonEqOff, View.GONE);
        } else {
            remoteView.setViewVisibility(R.id.myButtonEqOn, View.GONE);
            remoteView.setViewVisibility(R.id.myButtonEqOff, View.VISIBLE);
        }
        remoteView.setTextViewText(R.id.myTextViewEq, eqLabel);
        remoteView.setTextViewText(R.id.myTextViewBassAndVirtualizer, bassAndVirtualizerLabel);
        remoteView.setOnClickPendingIntent(R.id.myButtonEqOff, onClickToggle);
        remoteView.setOnClickPendingIntent(R.id.myButtonEqOn, onClickToggle);

        if (LaunchHelper.requiresNotificationTweak()) {
            builder.setShowWhen(false);
        }

        if (LaunchHelper.supportsNotificationFlag()) {
            builder.setColorized(true);
        }
        return builder.build();
    }
    /**
     * <b>createChannel</b> can help to config the channel for a notification
     */
    @TargetApi(26)
    private void createChannel() {

        //Try get exactly channel for playing Eq to prevent duplicate
        NotificationChannel existedChannel = notificationManager.getNotificationChannel("smart_eq_channel");
        // A channel is created once; later runs reuse it, so changing importance, lights or
        // vibration here has no effect on a channel that already exists.
        if (existedChannel == null) {
            CharSequence name = "MediaSession";
            String description = "MediaSession and MediaPlayer";
            int importance = NotificationManager.IMPORTANCE_LOW;

            //Create the new channel for new notification
            NotificationChannel channel = new NotificationChannel("smart_eq_channel", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            //Set the light color for notification channel to red
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
            Log.d(tag, "createChannel: New channel created");
        } else {
            Log.d(tag, "createChannel: Existing channel reused");
        }
    }

    //Check if the current running on Android version is Oreo or higher
    private boolean isOreoOrLater() {
        // VERSION_CODES.O is API 26, matching @TargetApi(26) on createChannel.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public Notification getNotification() {
        // Builds a new notification each time, including new pending intents and a channel check.
        return buildNotification();
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
