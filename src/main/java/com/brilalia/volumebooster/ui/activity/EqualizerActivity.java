/*
 * Hosts a five-band equalizer screen with a bass knob, a virtualizer knob, a preset spinner and
 * two waveform visualizers, and drives an equalizer through a bound IEqualizer service. onCreate
 * starts the service; onResume binds it and starts the visualizer, and onPause unbinds it and
 * releases the visualizer. When the service connects, the activity registers an EqInitStatus
 * callback, and that callback reads the gain limits and refreshes the UI. User changes are written
 * to AppPrefs first and then forwarded to the service. updateRunnable later rebuilds the sliders,
 * labels, spinner and knobs from those stored preferences.
 */
package com.brilalia.volumebooster.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.EqInitStatus;
import app.binding.IEqualizer;
import app.ui.binding.EqualizerBinding;
import app.core.main.ui.adapter.PresetAdapter;
import app.util.AppPrefs;
import app.booster.core.util.PermissionUtils;
import app.core.main.util.EqPresets;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.services.EqService;
import com.brilalia.volumebooster.ui.widget.kroller.CrollerChangeListener;
import com.brilalia.volumebooster.ui.widget.kroller.Croller;
import com.brilalia.volumebooster.ui.widget.seekbar.AbstractSeekBar;
import com.brilalia.volumebooster.ui.widget.seekbar.CustomSeekBarListener;

import notify.message.toast.ToastFactory;

/**
 * Band sliders report a 0..100 position, which is mapped to millibels as position * gainRange /
 * 100 + minLevel.
 */
public class EqualizerActivity extends BaseActivity implements CustomSeekBarListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    protected static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * These start as the service's default limits and are replaced in onInitSuccess, while
     * gainRange stays 0 until then.
     */
    private int maxLevel = 1500;
    private int minLevel = -1500;
    private EqualizerBinding binding;
    private Intent serviceIntent;
    private IEqualizer remoteService;
    private boolean isBound;
    private PresetAdapter presetAdapter;
    private AppPrefs settings;
    private int gainRange;
    private Visualizer visualizer;
    private boolean fromNotification = false;

    /**
     * onServiceConnected flips isBound to true here, and every service call in this class is
     * guarded on isBound together with a non-null remoteService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = IEqualizer.Stub.asInterface(service);
            isBound = true;
            if (remoteService != null) {
                try {
                    // These callbacks are the only place the gain limits are refreshed from the
                    // service and the UI refresh is scheduled after connecting.
                    remoteService.registerCallback(new EqInitStatus.Stub() {
                        @Override
                        public void onInitStarted() throws RemoteException {
                            // The toggle button is disabled while initialization runs;
                            // onInitFailed and onInitSuccess only reset its icon through
                            // updateSwitchIcon.
                            binding.resetButton.setImageResource(R.drawable.ic_switch_off);
                            binding.resetButton.setEnabled(false);
                            setControlsEnabled(isEqualizerOn());
                        }

                        @Override
                        public void onInitFailed() throws RemoteException {
                            updateSwitchIcon();
                            scheduleUiRefresh();
                            setControlsEnabled(isEqualizerOn());
                        }

                        @Override
                        public void onInitSuccess() throws RemoteException {
                            // The stored on/off state is pushed to the service first, so
                            // isEqualizerOn reflects it. With the defaults, gainRange is 1500 -
                            // (-1500) = 3000.
                            remoteService.setEnabled(settings.isEqualizerOn());
                            maxLevel = getMaxLevel();
                            minLevel = getMinLevel();
                            gainRange = maxLevel - minLevel;
                            updateSwitchIcon();
                            scheduleUiRefresh();
                            setControlsEnabled(isEqualizerOn());
                        }
                    });
                    // release is called right after the callback is registered, so the callback
                    // can report whatever the service does next.
                    remoteService.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }

        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            isBound = false;
        }
    };

    boolean permissionRequested = false;

    Handler handler = new Handler();
    /**
     * Rebuilds the whole UI from AppPrefs rather than from the service. When gainRange is still 0
     * the band labels read 0 and the slider positions are left as they are.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            int[] bandLevels = new int[5];
            String[] presetNames = new String[5];

            if (gainRange > 0) {
                for (int i = 0; i < 5; i++) {
                    bandLevels[i] = settings.getEqualizerBand(i);
                    // With gainRange 3000 and minLevel -1500, a stored 75 gives 2250 - 1500 = 750
                    // millibels, which is shown as "+7".
                    presetNames[i] = formatLevel((settings.getEqualizerBand(i) * gainRange / 100) + minLevel);
                }
                binding.setBandLevels(bandLevels);
            } else {
                for (int i = 0; i < 5; i++) {
                    presetNames[i] = formatLevel(0);
                }
            }

            binding.setPresetNames(presetNames);
            int currentPreset = settings.getPreset();
            binding.presetSpinner.setSelection(currentPreset, true);

            int bassValueAdapted = settings.getBassStrength();
            int virtualizerValueAdapted = settings.getVirtualizerStrength();

            // Strengths are kept on a 0..1000 scale. With a knob max of 100, a stored 500 becomes
            // progress 50.
            binding.volumeCroller.setProgress((bassValueAdapted * binding.volumeCroller.getMax()) / 1000);
            binding.balanceCroller.setProgress((virtualizerValueAdapted * binding.balanceCroller.getMax()) / 1000);
            // Removes any copy of this runnable that was posted while it ran, so one refresh does
            // not trigger another.
            handler.removeCallbacks(EqualizerActivity.this.updateRunnable);
        }
    };


    public void requestAudioPermission() {
        // Request code 12346 must match the check in onRequestPermissionsResult.
        if (!hasAudioPermission())
            ActivityCompat.requestPermissions(this, audioPermissions, 12346);
    }

    public void startVisualizer() {
        // Session 0 attaches to the global output mix. The visualizer is kept disabled while its
        // capture size and listener are set, and is enabled only afterwards.
        visualizer = new Visualizer(0);
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                feedVisualizers(bytes);
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void feedVisualizers(byte[] data) {
        binding.leftVisualizer.updateVisualizer(data);
        binding.rightVisualizer.updateVisualizer(data);
    }


    // Manual band changes switch the preset to the last (custom) entry
    private void setBandLevel(int bandId, int value) {
        // The last spinner entry is treated as the custom preset, so any manual band edit moves
        // the selection there before the level is stored.
        if (settings.getPreset() != presetAdapter.getPresets().length - 1)
            settings.setPreset(presetAdapter.getPresets().length - 1);
        settings.setEqualizerBand(bandId, value);
        binding.presetSpinner.setSelection(settings.getPreset(), true);
    }

    @Override
    public void onProgressChanged(AbstractSeekBar abstractSeekBar, boolean fromUser, int value) {
        // Programmatic progress changes, such as those from updateRunnable, are ignored so that
        // refreshing does not write back to prefs or the service.
        if (fromUser) {
            switch (abstractSeekBar.getId()) {
                case R.id.myVerticalSeekBar1:
                    setBandLevel(0, value);
                    // The same millibel value goes to the service and to the label, for example
                    // position 50 with the default range maps to 0.
                    setBandGain(0, (value * gainRange / 100) + minLevel);
                    binding.labelText2.setText(formatLevel((value * gainRange / 100) + minLevel));
                    break;
                case R.id.myVerticalSeekBar2:
                    setBandLevel(1, value);
                    setBandGain(1, (value * gainRange / 100) + minLevel);
                    binding.labelText3.setText(formatLevel((value * gainRange / 100) + minLevel));
                    break;
                case R.id.myVerticalSeekBar3:
                    setBandLevel(2, value);
                    setBandGain(2, (value * gainRange / 100) + minLevel);
                    binding.labelText4.setText(formatLevel((value * gainRange / 100) + minLevel));
                    break;
                case R.id.myVerticalSeekBar4:
                    setBandLevel(3, value);
                    setBandGain(3, (value * gainRange / 100) + minLevel);
                    binding.labelText5.setText(formatLevel((value * gainRange / 100) + minLevel));
                    break;
                case R.id.myVerticalSeekBar5:
                    setBandLevel(4, value);
                    setBandGain(4, (value * gainRange / 100) + minLevel);
                    binding.labelText6.setText(formatLevel((value * gainRange / 100) + minLevel));
                    break;
            }
        }
    }


    @Override
    public void onTouchWhileDisabled() {
        ToastFactory.make(this, R.string.msg_enable_equalizer).show();
    }

    /**
     * When the service is not running, the preference is still saved and release is called on the
     * service. A RemoteException leaves the toggle icon showing off.
     */
    private void setEqualizerEnabled(boolean value) {
        try {
            if (isBound && (remoteService != null) && remoteService.isRunning()) {
                settings.setEqualizerOn(value);
                remoteService.setEnabled(value);
            } else {
                settings.setEqualizerOn(value);
                if (remoteService != null) remoteService.release();
            }
            scheduleUiRefresh();
            setControlsEnabled(isEqualizerOn());
        } catch (RemoteException e) {
            e.printStackTrace();
            binding.resetButton.setImageResource(R.drawable.ic_switch_off);
        }
    }


    /**
     * Applies to all five sliders, both knobs and the spinner, and also sets the binding's enabled
     * flag so that bound layout expressions follow it.
     */
    private void setControlsEnabled(boolean enabled) {
        binding.band1Slider.setEnable(enabled);
        binding.band2Slider.setEnable(enabled);
        binding.band3Slider.setEnable(enabled);
        binding.band4Slider.setEnable(enabled);
        binding.band5Slider.setEnable(enabled);

        binding.balanceCroller.setEnabled(enabled);
        binding.volumeCroller.setEnabled(enabled);

        binding.presetSpinner.setEnabled(enabled);

        binding.setEnabled(enabled);
        updateSwitchIcon();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.myImageButtonEq) {
            setEqualizerEnabled(!isEqualizerOn());
        }
    }

    // Levels are in millibels; shown as whole decibels
    private String formatLevel(int value) {
        // Integer division truncates toward zero, so -750 shows "-7" and -50 shows "0" with no
        // sign.
        if (value > 0)
            return "+" + value / 100;

        return "" + value / 100;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_equalizer);
        settings = AppPrefs.from(this);
        // A negative preset means none has been stored yet, so the levels of preset 0 are copied
        // into the five band prefs.
        if (settings.getPreset() < 0) {
            settings.setPreset(0);
            for (int i = 0; i < 5; i++) {
                settings.setEqualizerBand(i, EqPresets.levels[0][i]);
            }
        }
        setupViews();
        // At this point the service is not bound yet, so isEqualizerOn returns false and the
        // controls start disabled.
        setControlsEnabled(isEqualizerOn());
        // This sets serviceIntent, which onResume needs for bindService, so it must run in
        // onCreate before onResume.
        startEqService();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromNotification = extras.getBoolean("FROM_NOTI");
        } else {
            fromNotification = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void startEqService() {
        serviceIntent = new Intent(this, EqService.class);
        startService(serviceIntent);
    }

    /**
     * Calls made while unbound are dropped silently, and the value stays only in AppPrefs.
     */
    public void setBandGain(int band, int value) {
        if (isBound && (remoteService != null)) {
            try {
                remoteService.setBandLevel(band, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The knob's 0..1000 strength is passed to the service's setCurrentPreset call.
     */
    public void setBassBoost(int strength) {
        if (isBound && (remoteService != null)) {
            try {
                remoteService.setCurrentPreset(strength);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The balance knob's 0..1000 strength is passed to the service's setBassStrength call.
     */
    public void setVirtualizerStrength(int strength) {
        if (isBound && (remoteService != null)) {
            try {
                remoteService.setBassStrength(strength);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The visualizer views release their own resources here; the Visualizer object itself is
        // released in onPause.
        if (binding.leftVisualizer != null) binding.leftVisualizer.releaseVisualizer();
        if (binding.rightVisualizer != null)
            binding.rightVisualizer.releaseVisualizer();
    }


    private void setupViews() {
        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        binding.resetButton.setOnClickListener(this);
        binding.presetSpinner.setOnItemSelectedListener(this);

        presetAdapter = new PresetAdapter(this);
        binding.presetSpinner.setAdapter(presetAdapter);
        binding.presetSpinner.setSelection(settings.getPreset(), true);

        binding.band1Slider.setOnCustomSeekBarListener(this);
        binding.band2Slider.setOnCustomSeekBarListener(this);
        binding.band3Slider.setOnCustomSeekBarListener(this);
        binding.band4Slider.setOnCustomSeekBarListener(this);
        binding.band5Slider.setOnCustomSeekBarListener(this);

        binding.volumeCroller.setOnCrollerChangeListener(new CrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int i) {

            }

            @Override
            public void onStartTracking(Croller croller) {

            }

            @Override
            public void onStopTracking(Croller croller) {
                // Values are saved only when the drag ends. Progress 50 of max 100 becomes 500 on
                // the 0..1000 scale, and it is stored before being sent to the service.
                settings.setBassStrength((croller.getProgress() * 1000) / croller.getMax());
                setBassBoost((croller.getProgress() * 1000) / croller.getMax());
            }
        });

        binding.balanceCroller.setOnCrollerChangeListener(new CrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int i) {

            }

            @Override
            public void onStartTracking(Croller croller) {

            }

            @Override
            public void onStopTracking(Croller croller) {
                settings.setVirtualizerStrength((croller.getProgress() * 1000) / croller.getMax());
                setVirtualizerStrength((croller.getProgress() * 1000) / croller.getMax());
            }
        });
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selections made while the equalizer is off are not saved, so the next refresh sets the
        // spinner back to the stored preset.
        if (isEqualizerOn()) {
            settings.setPreset(position);
            applyPreset();
        }
    }

    private void applyPreset() {
        int[] bandLevels = new int[5];
        String[] presetNames = new String[5];
        for (int i = 0; i < 5; i++) {
            // Built-in presets overwrite the band prefs from EqPresets. The custom (last) entry
            // keeps the band levels already stored.
            if (settings.getPreset() < presetAdapter.getPresets().length - 1) {
                settings.setEqualizerBand(i, EqPresets.levels[settings.getPreset()][i]);
            }
            bandLevels[i] = settings.getEqualizerBand(i);

            // Each band is sent to the service as millibels and labelled as whole decibels, using
            // the same mapping as the sliders.
            setBandGain(i, (settings.getEqualizerBand(i) * gainRange / 100) + minLevel);

            presetNames[i] = formatLevel((settings.getEqualizerBand(i) * gainRange / 100) + minLevel);

        }
        binding.setPresetNames(presetNames);
        binding.setBandLevels(bandLevels);
    }

    public void scheduleUiRefresh() {
        // Reposting debounces bursts of calls, so several callbacks within 100 ms produce a single
        // refresh.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable, 100L);
    }

    private void updateSwitchIcon() {
        binding.resetButton.setImageResource((isEqualizerOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off));
    }

    /**
     * Returns the service's getPresetCount result as the upper gain limit, or 1500 when unbound or
     * when the call fails.
     */
    public int getMaxLevel() {
        if (isBound && (remoteService != null)) {
            try {
                return remoteService.getPresetCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return 1500;
    }

    /**
     * Returns the service's getBandCount result as the lower gain limit, or -1500 when unbound or
     * when the call fails.
     */
    public int getMinLevel() {
        if (isBound && (remoteService != null)) {
            try {
                return remoteService.getBandCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1500;
    }

    public boolean hasAudioPermission() {
        return PermissionUtils.hasPermissions(this, audioPermissions);
    }

    public boolean isEqualizerOn() {
        // Returns true only when the preference says on, the service is bound and the service
        // reports itself enabled; otherwise it returns false.
        if (isBound && (remoteService != null)) {
            try {
                return settings.isEqualizerOn() && remoteService.isEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isBound) {
            // Unbinding does not trigger onServiceDisconnected, so isBound is cleared here by
            // hand. onResume binds again.
            unbindService(serviceConnection);
            isBound = false;
        }
        if (visualizer != null)
            visualizer.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When opened from the notification extra "FROM_NOTI", going back opens MainActivity.
        if (fromNotification) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12346) {
            // Both branches show the same message whenever the permission is still missing. A
            // grant takes effect only on the next onResume, which starts the visualizer.
            if (!PermissionUtils.hasPermissions(this, audioPermissions)
                    && !PermissionUtils.shouldShowPermissionRationale(this, audioPermissions)) {
                ToastFactory.make(this, R.string.grant_message).show();
            } else if (!PermissionUtils.hasPermissions(this, audioPermissions)) {
                ToastFactory.make(this, R.string.grant_message).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBound reflects whether the bind request was accepted, before the connection callback
        // arrives.
        isBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        if (hasAudioPermission())
            startVisualizer();
        else if (!permissionRequested) {
            permissionRequested = true;
            requestAudioPermission();
        }
    }

    public void onStartTracking(AbstractSeekBar abstractSeekBar) {
    }

    public void onStopTracking(AbstractSeekBar abstractSeekBar) {
    }
}
