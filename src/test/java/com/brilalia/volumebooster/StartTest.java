/*
 * Runs the app under Robolectric through AppHost, launching it from the package's launcher intent
 * and following the splash screen to MainActivity. Each test gets a new host in @Before, built
 * with no music folder, and stops it in @After. Stopping closes the screens that host followed and
 * the local server, so nothing carries over into the next test. The first test checks the home
 * fragment, its controls and the drawer's entry count. The second clicks every drawer entry and
 * checks where navigation lands.
 */
package com.brilalia.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.activity.SplashActivity;
import com.brilalia.volumebooster.ui.fragment.volumeboost.VolumeBoosterFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its launcher and each drawer entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void startHost() {
        // A null folder makes start skip MediaStore, so no audio files are served.
        host = AppHost.start(null);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * The fragment in the nav_host_fragment container keeps each destination's fragment in its
     * child manager, and the primary navigation fragment there is the one on screen.
     */
    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void launcherOpensHomeScreen() {
        MainActivity main = host.launch();
        // launched keeps the first activity the launcher started, while launch returns the
        // MainActivity it followed to.
        assertTrue(host.launched instanceof SplashActivity);
        assertTrue(shownFragment(main) instanceof VolumeBoosterFragment);
        int[] views = {R.id.toolbar, R.id.myKnobVolume, R.id.myTextViewPercentage, R.id.myToggleMedia,
                R.id.myToggleAlarm, R.id.myToggleNotification, R.id.myToggleRingtone, R.id.myToggleSystem};
        for (int id : views) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(6, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        MainActivity main = host.launch();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        // Each entry's menu id must equal its destination id, which the loop's assertion relies
        // on; nav_home comes last, so the loop ends back on the home screen.
        int[] entries = {R.id.nav_top, R.id.nav_library, R.id.nav_favorite, R.id.nav_game, R.id.nav_plocicy, R.id.nav_home};
        for (int id : entries) {
            drawer.getMenu().performIdentifierAction(id, 0);
            // Runs the work the menu action posted to the main looper before the checks read
            // navigation state.
            AppHost.idle();
            assertEquals(id, nav.getCurrentDestination().getId());
            assertNotNull(shownFragment(main).getView());
        }
    }
}
