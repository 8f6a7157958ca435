package com.brilalia.volumebooster.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media.MediaBrowserServiceCompat;

import com.bumptech.glide.Glide;

import com.brilalia.volumebooster.data.room.SongRoomDb;
import com.brilalia.volumebooster.services.EqService;
import com.brilalia.volumebooster.services.MusicService;
import com.brilalia.volumebooster.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.ApiConfig;
import app.util.AppPrefs;
import local.api.server.ApiServer;

/**
 * The host's part of Android for the app under Robolectric, used by the start (StartApp) and the tests:
 * the media session service, MediaStore over a folder of audio files, the local API server the app's
 * setting points at, the app's two services created and bound as Android would, and the launcher.
 * A script drives the running app through it: {@link #launch()}, {@link #follow(Class)}, {@link #close(Activity)},
 * {@link #click(Activity, int)}, {@link #text(Activity, int)}, {@link #screenshot(Activity, String)}.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ApiServer server;
    public EqService eqService;
    public MusicService musicService;

    private AppHost(File music) {
        // A new device: the app's singletons of an earlier run in this JVM go.
        ReflectionHelpers.setStaticField(SongRoomDb.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(EqService.class, "running", false);
        // The view models' factory keeps the first Application it is given.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        Glide.tearDown();
        ShadowChoreographer.setPaused(false); // a test that paused it leaves it so
        MediaSessionHost.install(app);
        createProviders();
        if (music != null) MediaStoreHost.install(music);
        server = ApiServer.start();
        ApiConfig.INSTANCE.setHomeUrl(server.getHomeUrl());
        ApiConfig.INSTANCE.setBaseUrl(server.getBaseUrl());
        for (Map.Entry<String, Integer> audio : server.audioLengths().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getKey()),
                    new ShadowMediaPlayer.MediaInfo(audio.getValue(), 0));
        }
        eqService = bind(EqService.class, new Intent(app, EqService.class));
        musicService = bind(MusicService.class, new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, MusicService.class)));
    }

    /** Android creates the manifest's content providers as the app starts (Picasso's takes its context so). */
    private void createProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the host up: MediaStore serves the audio files of {@code music} (null: none). */
    public static AppHost start(File music) {
        return new AppHost(music);
    }

    /** Each service answers the intent its client binds with (the app's, the media browser's). */
    private <T extends Service> T bind(Class<T> type, Intent intent) {
        T service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (background work, such as HTTP, posts back), the
     * clock moving on 20 ms a turn as on a device.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as its launcher does and follows it to MainActivity. */
    public MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launcher);
        launched = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        return follow(MainActivity.class);
    }

    /** The first activity the launcher started (the splash screen). */
    public Activity launched;

    /** Builds, starts and shows the activity the app asked for last, which must be of the given class. */
    public <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("the app opened " + next[0].getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The user leaves the activity (one that {@link #follow} showed) for another app and comes back. */
    public void leaveAndReturn(Activity activity) {
        controllers.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** The activity (one that {@link #follow} showed) closes for good, as Android destroys it. */
    public void close(Activity activity) {
        controllers.remove(activity).close();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws the activity's window into target/screens/NAME.png (real pixels under native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    /** The app's process ends: its screens close, so late work of its threads lays none of them out. */
    public void stop() {
        controllers.values().forEach(ActivityController::close);
        server.stop();
    }
}
