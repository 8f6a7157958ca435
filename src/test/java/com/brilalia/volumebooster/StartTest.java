package com.brilalia.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.media.MediaBrowserServiceCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.brilalia.volumebooster.services.EqService;
import com.brilalia.volumebooster.services.MusicService;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.activity.SplashActivity;
import com.brilalia.volumebooster.ui.fragment.volumeboost.VolumeBoosterFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher and each drawer entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void bindServices() {
        // The host's part: Android would create the services on bind.
        app = RuntimeEnvironment.getApplication();
        bind(EqService.class, new Intent(app, EqService.class));
        bind(MusicService.class, new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, MusicService.class)));
    }

    /** Each service answers the intent its client binds with (the app's, the media browser's). */
    private void bind(Class<? extends Service> type, Intent intent) {
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startFromLauncher() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = null;
        // The remote config is tried off the main thread; its answer (or failure) moves on.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("SplashActivity opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        MainActivity main = startFromLauncher();
        assertTrue(shownFragment(main) instanceof VolumeBoosterFragment);
        int[] views = {R.id.toolbar, R.id.myKnobVolume, R.id.myTextViewPercentage, R.id.myToggleMedia,
                R.id.myToggleAlarm, R.id.myToggleNotification, R.id.myToggleRingtone, R.id.myToggleSystem};
        for (int id : views) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(6, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MainActivity main = startFromLauncher();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        int[] entries = {R.id.nav_top, R.id.nav_library, R.id.nav_favorite, R.id.nav_game, R.id.nav_plocicy, R.id.nav_home};
        for (int id : entries) {
            drawer.getMenu().performIdentifierAction(id, 0);
            idle();
            assertEquals(id, nav.getCurrentDestination().getId());
            assertNotNull(shownFragment(main).getView());
        }
    }
}
