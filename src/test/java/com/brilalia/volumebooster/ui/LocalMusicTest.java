package com.brilalia.volumebooster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.host.HostMediaController;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6: the local music jobs, each from the app's start over a copy of src/test/audio. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaController.class)
public class LocalMusicTest {
    private static final String[] READ = {Manifest.permission.READ_MEDIA_AUDIO};
    private AppHost host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        File folder = Files.createTempDirectory("music").toFile();
        for (File file : new File("src/test/audio").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        host = AppHost.start(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    private void drawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        AppHost.idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Launches the app with the read permission given and opens the library on tab {@code tab}. */
    private ViewPager library(int tab) {
        shadowOf(host.app).grantPermissions(READ);
        main = host.launch();
        drawer(R.id.nav_library);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        AppHost.idleUntil(() -> !rows(page(pager, tab)).isEmpty());
        return pager;
    }

    private static RecyclerView page(ViewPager pager, int tab) {
        return ((LibraryFragment) fragmentOf(pager)).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint() == (tab == pager.getCurrentItem()))
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recyclerview)).findFirst().get();
    }

    private static Fragment fragmentOf(View view) {
        return androidx.fragment.app.FragmentManager.findFragment(view);
    }

    /** The titles (and subtitles) of a list's rows, as shown. */
    private static List<String> rows(RecyclerView list) {
        AppHost.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.myTextViewTitle);
            TextView des = list.getChildAt(i).findViewById(R.id.myTextViewDes);
            if (title != null) rows.add(title.getText() + (des == null ? "" : "|" + des.getText()));
        }
        return rows;
    }

    @Test
    public void libraryAsksForThePermissionAndBuildsItsTabsOnceGranted() {
        main = host.launch();
        drawer(R.id.nav_library);
        assertEquals(View.VISIBLE, main.findViewById(R.id.myButtonRequestPermission).getVisibility());
        main.onRequestPermissionsResult(10102, READ, new int[]{-1});
        assertEquals(main.getString(R.string.grant_message), ShadowToast.getTextOfLatestToast());

        shadowOf(host.app).grantPermissions(READ);
        AppHost.click(main, R.id.myButtonRequestPermission);
        main.onRequestPermissionsResult(10102, READ, new int[]{0});
        AppHost.idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.myButtonRequestPermission).getVisibility());
    }

    @Test
    public void libraryTabsListTheFolderAndTheLastTabReopens() {
        ViewPager pager = library(0);
        assertEquals(Arrays.asList("Morning Light|Ana Sol", "Night Drive|Ana Sol", "River|Bo Lund"),
                rows(page(pager, 0)));
        pager.setCurrentItem(3);
        AppHost.idleUntil(() -> rows(page(pager, 3)).size() == 2);
        assertTrue(rows(page(pager, 3)).get(0), rows(page(pager, 3)).get(0).startsWith("Folk"));
        pager.setCurrentItem(1);
        AppHost.idleUntil(() -> rows(page(pager, 1)).size() == 2);
        pager.setCurrentItem(2);
        AppHost.idleUntil(() -> rows(page(pager, 2)).size() == 2);
        drawer(R.id.nav_home);
        drawer(R.id.nav_library);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
