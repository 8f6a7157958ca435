/*
 * Runs a bound, sticky Android service that owns an equalizer, bass boost and virtualizer on the
 * global output mix and exposes them to clients through an IEqualizer binder. The effects are
 * built by initEqualizer, reached either through the binder's release call or through a
 * notification toggle broadcast while the service is not running. The static running flag, set
 * only after all three effects exist, gates every binder call that touches an effect. The enabled
 * state lives in AppPrefs, and applyEnabledState copies it onto the effects before
 * updateNotification switches between a foreground notification and a background one. A volume
 * boost path raises the selected streams to their maximum and resets the effect strengths.
 */
package com.brilalia.volumebooster.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;
import android.os.RemoteException;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.services.notification.NotificationHelper;

import app.binding.EqInitStatus;
import app.binding.IEqualizer;
import app.util.AppPrefs;
import eq.booster.core.util.BoostController;

import toast.lib.core.ToastHelper;

/**
 * <b>EqService</b> can help to handle Equalizer effect, Bass booster and Virtualizer engine.
 */
public class EqService extends Service {

    /**
     * Static, so it is shared by every instance of the service; it turns true only after all three
     * effects are constructed and false on init failure or destroy.
     */
    private static boolean running = false;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    /**
     * Cached from the equalizer's band level range in millibels when the effects are built; both
     * stay 0 before that.
     */
    private int bandLevelMax;
    private int bandLevelMin;
    private Virtualizer virtualizer;
    private NotificationHelper notificationHelper;
    private ServiceNotifier notifier;
    private AppPrefs settings;
    /**
     * Single client listener; each registerCallback replaces it, and it stays null until a client
     * registers.
     */
    private EqInitStatus callback;
    private BoostController boostController;

    private AudioManager audioManager;
    /**
     * Order matters: index i here is the same index passed to settings.isBoostEnabled(i), so index
     * 0 is the music stream.
     */
    private final int[] volumeStreams = new int[]{
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_SYSTEM};

    /**
     * Client interface; each effect-reading method returns 0 or false while the effects are not
     * running instead of touching a null effect.
     */
    private final IEqualizer.Stub binder = new IEqualizer.Stub() {
        @Override
        public int getBandLevel(int band) throws RemoteException {
            if (running) {
                return equalizer.getBandLevel((short) band);
            } else {
                return 0;
            }
        }

        @Override
        public int getBandCount() throws RemoteException {
            if (running) {
                // Returns the lower bound of the equalizer band level range cached in
                // initEqualizer.
                return bandLevelMin;
            } else {
                return 0;
            }
        }

        @Override
        public void setCurrentPreset(int preset) throws RemoteException {
            if (running) {
                // The preset value is narrowed to a short and applied as the bass boost strength.
                bassBoost.setStrength((short) preset);
                updateNotification();
            }
        }

        @Override
        public void registerCallback(EqInitStatus eqCallback) throws RemoteException {
            callback = eqCallback;
        }

        @Override
        public int getMinLevel() throws RemoteException {
            if (running) {
                // Returns the virtualizer's rounded strength, not an equalizer level.
                return virtualizer.getRoundedStrength();
            } else {
                return 0;
            }
        }

        @Override
        public int getMaxLevel() throws RemoteException {
            // Works even when the effects are not running, since it reads only stream volumes.
            return currentVolumePercent();
        }

        @Override
        public void setBandLevel(int band, int level) throws RemoteException {
            if (running) {
                equalizer.setBandLevel((short) band, (short) level);
                updateNotification();
            }
        }

        @Override
        public boolean isEnabled() throws RemoteException {
            if (running) {
                return equalizer.getEnabled();
            } else {
                return false;
            }
        }

        @Override
        public int getBandFrequencyRange(int band) throws RemoteException {
            if (running) {
                return equalizer.getCenterFreq((short) band);
            } else {
                return 0;
            }
        }

        @Override
        public int getPresetCount() throws RemoteException {
            if (running) {
                // Returns the upper bound of the cached band level range.
                return bandLevelMax;
            } else {
                return 0;
            }
        }

        @Override
        public void setEnabled(boolean enabled) throws RemoteException {
            if (running) {
                equalizer.setEnabled(enabled);
                bassBoost.setEnabled(enabled);
                virtualizer.setEnabled(enabled);
                updateNotification();
            } else {
                // A call while the effects are not built stops the service instead of enabling
                // anything.
                notifier.stopService();
            }
        }

        @Override
        public int getVirtualizerStrength() throws RemoteException {
            if (running) {
                return bassBoost.getRoundedStrength();
            } else {
                return 0;
            }
        }

        @Override
        public int getCurrentPreset() throws RemoteException {
            if (running) {
                // Returns the equalizer's band count.
                return equalizer.getNumberOfBands();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isBandEnabled(int band) throws RemoteException {
            // The band argument is ignored; the result is true when the enabled streams already
            // sum to 100 percent or the boost succeeds, and false only when setting a volume
            // throws SecurityException.
            boolean boosted = false;
            if (currentVolumePercent() < 100) {
                boosted = boostVolume();
            } else {
                boosted = true;
            }
            return boosted;
        }

        @Override
        public void setBassStrength(int strength) throws RemoteException {
            if (running) {
                // The given strength is applied to the virtualizer.
                virtualizer.setStrength((short) strength);
                updateNotification();
            }
        }

        @Override
        public boolean isRunning() throws RemoteException {
            return running;
        }

        @Override
        public void release() throws RemoteException {
            // Builds the effects on the global mix, if not built yet; this is one of the two paths
            // that start the effects, the other being a toggle broadcast while not running.
            initEqualizer();
        }
    };
    private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @SuppressLint({"WrongConstant", "MissingPermission"})
        @Override
        public void onReceive(Context context, Intent intent) {
            // Toggle the effects from the notification
            if (intent.getAction().equals(NotificationHelper.toggleAction)) {
                // Check service is running or not
                if (running) {
                    // If equalizer is activated
                    if (settings.isEqualizerOn()) {
                        // Disable all effect (eq, bass, virtualizer)
                        settings.setEqualizerOn(false);
                    } else {
                        // Active all effect
                        settings.setEqualizerOn(true);
                    }
                    // Pushes the flipped preference onto all three effects and refreshes the
                    // notification; this branch runs only while running, so the effects exist.
                    applyEnabledState();

                    if (callback != null) {
                        try {
                            callback.onInitFailed();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // A toggle while not running tries to build the effects instead of flipping
                    // the preference.
                    initEqualizer();
                }
            }
        }
    };


    /**
     * <b>currentVolumePercent</b> can help to calculate the current volume percent of the enabled streams
     * @return int
     */
    private int currentVolumePercent() {

        // Sums current and maximum volumes over only the streams with boost enabled, then takes an
        // integer percent; for example music at 7 of 15 plus ring at 5 of 7 gives 12 * 100 / 22 =
        // 54.
        int currentVolume = 0;
        int maxVolume = 0;
        for (int i = 0; i < volumeStreams.length; i++) {
            if (settings.isBoostEnabled(i)) {
                currentVolume += audioManager.getStreamVolume(volumeStreams[i]);
                maxVolume += audioManager.getStreamMaxVolume(volumeStreams[i]);
            }
        }
        int percent = 0;
        // With no stream enabled both sums stay 0, so this returns 0 rather than dividing by zero.
        if (maxVolume == 0) {
            return percent;
        }
        percent = currentVolume * 100 / maxVolume;
        return percent;
    }

    /**
     * <b>initEqualizer</b> can help to initialize Equalizer, Bass booster and Virtualizer on the global output mix
     */
    private void initEqualizer() {
        try {
            // Priority 10 on audio session 0, the global output mix, each built once and kept
            // until onDestroy. Any constructor failure lands in the catch below.
            if (equalizer == null) equalizer = new Equalizer(10, 0);
            if (bassBoost == null) bassBoost = new BassBoost(10, 0);
            if (virtualizer == null) virtualizer = new Virtualizer(10, 0);
            // getBandLevelRange returns {min, max}, so index 1 is the maximum and index 0 the
            // minimum.
            bandLevelMax = equalizer.getBandLevelRange()[1];
            bandLevelMin = equalizer.getBandLevelRange()[0];

            // Set before the success callback and applyEnabledState so that binder calls made from
            // the callback already see the effects as usable.
            running = true;
            if (callback != null) {
                try {
                    callback.onInitSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            applyEnabledState();

        } catch (Exception e) {
            // On failure the service stops itself, shows a toast and reports onInitStarted to the
            // client.
            notifier.stopService();
            showInitError();
            running = false;
            if (callback != null) {
                try {
                    callback.onInitStarted();
                } catch (RemoteException callbackError) {
                    callbackError.printStackTrace();
                }
            }
        }
    }

    /**
     * Assumes all three effects exist; the same preference drives all of them so they are always
     * switched together.
     */
    private void applyEnabledState() {
        equalizer.setEnabled(settings.isEqualizerOn());
        bassBoost.setEnabled(settings.isEqualizerOn());
        virtualizer.setEnabled(settings.isEqualizerOn());
        updateNotification();
    }

    /*
        Create a message when the Equalizer initial was failed
     */
    private void showInitError() {
        ToastHelper.makeText(this, R.string.msg_init_eq_failed).show();
    }

    private void updateNotification() {
        // When on, the service is promoted to foreground; when off, it leaves foreground but the
        // notification stays visible.
        if (settings.isEqualizerOn()) {
            // on
            notifier.startForegroundNotification();
        } else {
            // off
            notifier.moveToBackground();
        }
    }

    // Sets every enabled stream to its maximum volume and resets the effects
    private boolean boostVolume() {
        try {
            for (int i = 0; i < volumeStreams.length; i++) {
                if (settings.isBoostEnabled(i)) {
                    // The flag 0 raises each volume without showing the system volume UI.
                    audioManager.setStreamVolume(volumeStreams[i],
                            audioManager.getStreamMaxVolume(volumeStreams[i]), 0);
                }
            }
        } catch (SecurityException ignored) {
            // Any volume that could not be set aborts the boost before the effects are reset, and
            // the caller receives false.
            return false;
        }

        // The effect reset happens only when boost is enabled for the music stream and the effects
        // are running.
        if (settings.isBoostEnabled(0) && running) {
            if (equalizer != null) {
                for (int i = 0; i < 5; i++) {
                    // Each of the first five bands is set to level 0 on the effect and stored as
                    // 50 in the preferences, with the preset stored as 0.
                    equalizer.setBandLevel((short) i, (short) 0);
                    settings.setEqualizerBand(i, 50);
                    settings.setPreset(0);
                }
            }

            if (bassBoost != null) {
                bassBoost.setStrength((short) 0);
                settings.setBassStrength(0);
            }

            if (virtualizer != null) {
                virtualizer.setStrength((short) 0);
                settings.setVirtualizerStrength(0);
            }

        }
        // The client is notified through onInitFailed after every completed boost.
        if (callback != null) {
            try {
                callback.onInitFailed();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        updateBoostState();
        return true;
    }

    //Update BoostMode
    private void updateBoostState() {
        // Marks slot 0 of the shared BoostController as boosted.
        boostController.setMode(0, BoostController.Mode.BOOST);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // OnCreate will be called when your service is initially created.
    @Override
    public void onCreate() {
        super.onCreate();
        settings = AppPrefs.from(this);
        notificationHelper = new NotificationHelper(this);
        notifier = new ServiceNotifier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationHelper.toggleAction);
        // From Android 13 on, the receiver is registered as not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(toggleReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(toggleReceiver, filter);

        //Get Audiomanager as SystemService
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Shared BoostController instance obtained once for the service's lifetime.
        boostController = BoostController.getInstance(this);
    }

    // onDestroy will be called when your service is stopped
    @Override
    public void onDestroy() {
        // Releases the native effect resources, then clears running so binder calls return
        // defaults.
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }

        running = false;
        // Matches the registration in onCreate; a second unregister would throw.
        unregisterReceiver(toggleReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent is not read.
        return START_STICKY;
    }


    /**
     * Wraps the foreground calls; all notification posts share id 1232, so each call replaces the
     * same notification.
     */
    class ServiceNotifier {

        private void stopService() {
            // Passing true removes the notification before the service stops itself.
            stopForeground(true);
            stopSelf();
        }

        private void startForegroundNotification() {
            Notification notification = notificationHelper.getNotification();
            startForeground(1232, notification);
        }

        private void moveToBackground() {
            // Passing false leaves the foreground state but keeps the notification, which is then
            // re-posted with the current state.
            stopForeground(false);
            Notification notification = notificationHelper.getNotification();
            notificationHelper.getNotificationManager().notify(1232, notification);
        }
    }
}
