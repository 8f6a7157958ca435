/*
 * Runs the local music features end to end from the app's launch, over a fresh temporary copy of
 * src/test/audio handed to AppHost.start. Helpers move through the drawer, find the fragment the
 * navigation host shows, read a RecyclerView's laid-out rows as title|subtitle, and tap rows by
 * their text. They wait with AppHost.idleUntil, because lists, playback and the Room queue update
 * from background work. The queue is read from Room on a worker thread and compared in order,
 * while the playing state comes from the activities' isPlaying and the mini player's title. The
 * h1200dp qualifier gives a tall screen, and rows() sees only the rows a list has laid out.
 */
package com.brilalia.volumebooster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.host.AppHost;
import com.brilalia.volumebooster.host.HostMediaController;
import com.brilalia.volumebooster.data.model.Song;
import com.brilalia.volumebooster.data.room.SongRoomDb;
import com.brilalia.volumebooster.ui.activity.MainActivity;
import com.brilalia.volumebooster.ui.activity.MusicPlayerActivity;
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailAlbumFragment;
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailArtistFragment;
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragment;
import com.brilalia.volumebooster.ui.activity.QueueActivity;
import com.brilalia.volumebooster.data.helper.SwipeDragCallback;
import app.ui.detail.adapter.SongAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.content.Intent;
import android.net.Uri;
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The local music jobs, each from the app's start over a copy of src/test/audio: the library and its tabs,
 * the detail screens and search, playing from a list, the mini player and player screen, favourites, the
 * queue screen, the playback notification, a finished recording and an audio file opened with the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaController.class, qualifiers = "h1200dp")
public class LocalMusicTest {
    /**
     * Requested and granted as one array, and passed back as the permissions of a request result.
     */
    private static final String[] READ = {Manifest.permission.READ_MEDIA_AUDIO};
    private AppHost host;
    private MainActivity main;
    private File folder;

    @Before
    public void start() throws Exception {
        // A new folder per test, so files a test adds, such as the recording, do not reach the
        // next test.
        folder = Files.createTempDirectory("music").toFile();
        for (File file : new File("src/test/audio").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        // The host is started over the copy; the songs asserted below, such as River and Night
        // Drive, are the ones it lists.
        host = AppHost.start(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Starts the app as its launcher does; from then on the clock moves only as AppHost.idleUntil lets it. */
    private void launch() {
        main = host.launch();
        ShadowChoreographer.setPaused(true);
    }

    private void drawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // 20 ms of looper time lets the navigation commit and the new screen start.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private Fragment shown() {
        // The navigation host's primary fragment is the destination on screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Launches the app with the read permission given and opens the library on tab {@code tab}. */
    private ViewPager library(int tab) {
        shadowOf(host.app).grantPermissions(READ);
        launch();
        drawer(R.id.nav_library);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        // Loading is asynchronous; the tab counts as built once its list shows a row.
        AppHost.idleUntil(() -> !rows(page(pager, tab)).isEmpty());
        return pager;
    }

    private static RecyclerView page(ViewPager pager, int tab) {
        // Picks, among the library's child fragments with views, the one whose user-visible hint
        // matches whether tab is current. Every caller passes the current tab, so that is the
        // visible page. findFirst().get() throws NoSuchElementException when no page matches.
        return ((LibraryFragment) fragmentOf(pager)).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint() == (tab == pager.getCurrentItem()))
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recyclerview)).findFirst().get();
    }

    private static Fragment fragmentOf(View view) {
        // Finds the fragment whose view contains this one; the call throws IllegalStateException
        // when there is none.
        return androidx.fragment.app.FragmentManager.findFragment(view);
    }

    /** The titles (and subtitles) of a list's rows, as shown. */
    private static List<String> rows(RecyclerView list) {
        // Idles first so an adapter change has been laid out before the rows are read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.myTextViewTitle);
            TextView des = list.getChildAt(i).findViewById(R.id.myTextViewDes);
            // Rows with no title view are skipped, and a row without a subtitle view is its title
            // alone.
            if (title != null) rows.add(title.getText() + (des == null ? "" : "|" + des.getText()));
        }
        return rows;
    }

    private RecyclerView shownList() {
        return shown().getView().findViewById(R.id.recyclerview);
    }

    /** Taps the row (or album card) that shows {@code title}: the nearest view that listens for taps. */
    private static void tap(RecyclerView list, String title) {
        List<View> found = new ArrayList<>();
        // Matching ignores case and accepts any view whose text contains the title; only the first
        // match is tapped.
        list.findViewsWithText((ArrayList<View>) (List<?>) found, title, View.FIND_VIEWS_WITH_TEXT);
        // From that text, the loop below climbs to the first ancestor with a click listener, such
        // as the row or card.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Taps twice, the second tap before the first one's screen opens. */
    private static void tapTwice(RecyclerView list, String title) {
        tap(list, title);
        tap(list, title);
    }

    /** The row at {@code position} once the list has laid it out (a changed list lays out again in a later frame). */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        // The one-slot array carries the holder out of the lambda.
        AppHost.idleUntil(() -> (found[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return found[0];
    }

    /** Taps a toolbar action once the toolbar shows it (a new screen's actions come with a later frame). */
    private void menu(int id) {
        // Waits for the item first, since performIdentifierAction on an id the menu lacks returns
        // false without acting.
        AppHost.idleUntil(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id) != null);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** The play queue's titles, as MusicService lists them. */
    private List<String> queue() throws Exception {
        // Room refuses the main thread, so the read runs on a worker and get() waits for it.
        return Executors.newSingleThreadExecutor().submit(() -> SongRoomDb.getInstance(host.app).songDao()
                .getAllSongs().stream().map(Song::title).collect(Collectors.toList())).get();
    }

    private void waitForQueue(String... titles) {
        AppHost.idleUntil(() -> {
            try {
                // Equal only when the titles match in order as well as in content.
                return queue().equals(Arrays.asList(titles));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void libraryAsksForThePermissionAndBuildsItsTabsOnceGranted() {
        launch();
        drawer(R.id.nav_library);
        AppHost.idleUntil(() -> main.findViewById(R.id.myButtonRequestPermission).getVisibility() == View.VISIBLE);
        // -1 is PackageManager.PERMISSION_DENIED, which is answered with a toast.
        main.onRequestPermissionsResult(10102, READ, new int[]{-1});
        assertEquals(main.getString(R.string.grant_message), ShadowToast.getTextOfLatestToast());

        shadowOf(host.app).grantPermissions(READ);
        AppHost.click(main, R.id.myButtonRequestPermission);
        // 0 is PackageManager.PERMISSION_GRANTED; with the grant in place, the library builds its
        // four tabs and hides the button.
        main.onRequestPermissionsResult(10102, READ, new int[]{0});
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.myButtonRequestPermission).getVisibility());
    }

    @Test
    public void libraryTabsListTheFolderAndTheLastTabReopens() {
        ViewPager pager = library(0);
        // The first tab shows the three songs with their artists.
        assertEquals(Arrays.asList("Morning Light|Ana Sol", "Night Drive|Ana Sol", "River|Bo Lund"),
                rows(page(pager, 0)));
        pager.setCurrentItem(3);
        AppHost.idleUntil(() -> rows(page(pager, 3)).size() == 2);
        // The row is its own failure message.
        assertTrue(rows(page(pager, 3)).get(0), rows(page(pager, 3)).get(0).startsWith("Folk"));
        pager.setCurrentItem(1);
        AppHost.idleUntil(() -> rows(page(pager, 1)).size() == 2);
        pager.setCurrentItem(2);
        AppHost.idleUntil(() -> rows(page(pager, 2)).size() == 2);
        drawer(R.id.nav_home);
        drawer(R.id.nav_library);
        // Leaving the library and coming back reopens the tab shown last, here 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void detailScreensListTheirSongsAndFillTheQueueAndSearchOpensThem() throws Exception {
        library(1);
        // The second tab lists Stones, and its screen shows River.
        tap(page((ViewPager) main.findViewById(R.id.viewPager), 1), "Stones");
        AppHost.idleUntil(() -> rows(shownList()).contains("River|Bo Lund"));
        menu(R.id.action_play_next);
        // Play next on that screen puts its one song, River, into the empty queue.
        waitForQueue("River");
        main.onBackPressed();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        AppHost.idleUntil(() -> rows(page(pager, 2)).size() == 2);
        tap(page(pager, 2), "Ana Sol");
        AppHost.idleUntil(() -> rows(shownList()).contains("Night Drive|Ana Sol"));
        menu(R.id.action_add_to_current_playing);
        // Adding the artist's songs appends them after River, in the order the artist screen lists
        // them.
        waitForQueue("River", "Morning Light", "Night Drive");
        // Daybreak appears on the artist screen; the second tap lands before navigation, and the
        // wait below expects the album screen to be the one shown.
        tapTwice(shownList(), "Daybreak");
        AppHost.idleUntil(() -> shown() instanceof DetailAlbumFragment
                && rows(shownList()).containsAll(Arrays.asList("Morning Light|Ana Sol", "Night Drive|Ana Sol")));
        // Shuffle replaces the queue with the album's two songs and starts playback.
        menu(R.id.action_shuffle_album);
        AppHost.idleUntil(() -> {
            try {
                List<String> queued = queue(); // the album's two songs, the first of them playing
                TextView playing = main.findViewById(R.id.myLayoutBottom).findViewById(R.id.myTextViewMediaTitle);
                return main.isPlaying() && queued.size() == 2 && queued.get(0).equals(playing.getText().toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        drawer(R.id.nav_library);
        menu(R.id.action_search);
        AppHost.idleUntil(() -> shown() instanceof SearchFragment && shown().getView() != null);
        SearchFragment search = (SearchFragment) shown();
        // Queries go straight to the fragment's submit handler.
        search.onQueryTextSubmit("river");
        AppHost.idleUntil(() -> rows(shownList()).contains("River|Bo Lund"));
        search.onQueryTextSubmit("stones");
        AppHost.idleUntil(() -> rows(shownList()).stream().anyMatch(r -> r.startsWith("Stones")));
        tapTwice(shownList(), "Stones");
        AppHost.idleUntil(() -> shown() instanceof DetailAlbumFragment && rows(shownList()).contains("River|Bo Lund"));
        // Back from the album returns to the search screen, whose fragment is fetched again before
        // the next query.
        main.onBackPressed();
        AppHost.idleUntil(() -> shown() instanceof SearchFragment && shown().getView() != null);
        search = (SearchFragment) shown();
        search.onQueryTextSubmit("bo");
        AppHost.idleUntil(() -> rows(shownList()).stream().anyMatch(r -> r.startsWith("Bo Lund")));
        tap(shownList(), "Bo Lund");
        // The artist result opens the artist screen, which lists River.
        AppHost.idleUntil(() -> shown() instanceof DetailArtistFragment && rows(shownList()).contains("River|Bo Lund"));
    }

    @Test
    public void aTappedSongPlaysInTheMiniPlayerAndThePlayerScreen() {
        ViewPager pager = library(0);
        tap(page(pager, 0), "Night Drive");
        // The mini player shows once a song plays.
        AppHost.idleUntil(() -> main.findViewById(R.id.myLayoutBottom).getVisibility() == View.VISIBLE
                && main.isPlaying());
        View mini = main.findViewById(R.id.myLayoutBottom);
        assertEquals("Night Drive", ((TextView) mini.findViewById(R.id.myTextViewMediaTitle)).getText().toString());
        assertEquals("Ana Sol", ((TextView) mini.findViewById(R.id.myTextViewMediaDes)).getText().toString());
        SeekBar small = main.findViewById(R.id.mSmallSeekbar);
        int before = small.getProgress();
        // The small bar advances while the song plays.
        AppHost.idleUntil(() -> small.getProgress() > before);
        AppHost.click(main, R.id.myImageButtonPlaying);
        // The mini player's button pauses and then resumes.
        AppHost.idleUntil(() -> !main.isPlaying());
        AppHost.click(main, R.id.myImageButtonPlaying);
        AppHost.idleUntil(main::isPlaying);

        AppHost.click(main, R.id.myLayoutOffsetPanel);
        MusicPlayerActivity player = host.follow(MusicPlayerActivity.class);
        AppHost.idleUntil(() -> player.findViewById(R.id.myButtonNext) != null && title(player).equals("Night Drive"));
        assertEquals("Ana Sol", AppHost.text(player, R.id.myTextViewMediaDes));
        // The player shows the file's length as 0:05.
        assertEquals("0:05", AppHost.text(player, R.id.durationTv));
        String[] said = new String[4];
        for (int i = 0; i < 3; i++) {
            AppHost.click(player, R.id.myButtonRepeat);
            said[i] = ShadowToast.getTextOfLatestToast();
        }
        AppHost.click(player, R.id.myButtonShuffle);
        said[3] = ShadowToast.getTextOfLatestToast();
        // The repeat button cycles through one, all and off; each step, and the shuffle switch,
        // shows a toast with the new mode.
        assertEquals(Arrays.asList(R.string.repeat_one, R.string.repeat_all, R.string.repeat_off, R.string.shuffle_on)
                .stream().map(player::getString).collect(Collectors.toList()), Arrays.asList(said));
        // Shuffle goes off again, so next follows the list order: Night Drive, then River.
        AppHost.click(player, R.id.myButtonShuffle);

        AppHost.click(player, R.id.myButtonNext);
        AppHost.idleUntil(() -> title(player).equals("River"));
        AppHost.click(player, R.id.myButtonPrev);
        AppHost.idleUntil(() -> title(player).equals("Night Drive"));
        SeekBar big = player.findViewById(R.id.mBigSeekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(big).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(big);
        // Dragging to 300 below the maximum lets the track finish, and playback moves on to River.
        big.setProgress(big.getMax() - 300);
        seek.onStopTrackingTouch(big);
        AppHost.idleUntil(() -> title(player).equals("River"));

        // The player's view is made again while the fragment stays: its page is filled again.
        Fragment page = player.getSupportFragmentManager().findFragmentById(R.id.myContentPlaying);
        // Detach and attach keep the fragment but destroy and recreate its view.
        player.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        player.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The page is ready again once its Next button is back.
        AppHost.idleUntil(() -> player.findViewById(R.id.myButtonNext) != null);

        // Closed while playing, the player's progress animation ends with it.
        AppHost.idleUntil(player::isPlaying);
        android.animation.ValueAnimator progress = ReflectionHelpers.getField(player, "progressAnimator");
        host.close(player);
        // Closing the player while it plays must stop the animator read from it just before.
        assertFalse(progress.isRunning());
    }

    private static String title(MusicPlayerActivity player) {
        return AppHost.text(player, R.id.myTextViewMediaTitle);
    }

    @Test
    public void theLikeButtonKeepsFavouritesWhichTheirScreenListsAndPlays() {
        ViewPager pager = library(0);
        tap(page(pager, 0), "River");
        AppHost.idleUntil(main::isPlaying);
        drawer(R.id.nav_favorite);
        // Nothing is liked yet, so the favourites screen shows its empty message.
        AppHost.idleUntil(() -> shown() instanceof com.brilalia.volumebooster.ui.fragment.other.FavoriteFragment
                && shown().getView().findViewById(R.id.myTextViewEmpty).getVisibility() == View.VISIBLE);

        AppHost.click(main, R.id.myLayoutOffsetPanel);
        MusicPlayerActivity player = host.follow(MusicPlayerActivity.class);
        com.like.LikeButton like = player.findViewById(R.id.myLikeButton);
        AppHost.idleUntil(() -> title(player).equals("River") && like.getVisibility() == View.VISIBLE);
        // Likes River; the next song, Morning Light, shows as unliked.
        like.performClick();
        AppHost.click(player, R.id.myButtonNext);
        AppHost.idleUntil(() -> title(player).equals("Morning Light") && !like.isLiked());

        drawer(R.id.nav_home);
        // Going home and then to favourites again makes the favourites screen load anew.
        drawer(R.id.nav_favorite);
        AppHost.idleUntil(() -> rows(shownList()).equals(Arrays.asList("River|Bo Lund")));
        tap(shownList(), "River");
        // Playing from favourites brings River back with its like set; clicking the button again
        // removes the like.
        AppHost.idleUntil(() -> title(player).equals("River") && like.isLiked());
        like.performClick();
        drawer(R.id.nav_home);
        drawer(R.id.nav_favorite);
        AppHost.idleUntil(() -> shown().getView().findViewById(R.id.myTextViewEmpty).getVisibility() == View.VISIBLE
                && rows(shownList()).isEmpty());
    }

    @Test
    public void theQueueScreenPlaysRemovesAndReordersItsSongs() throws Exception {
        ViewPager pager = library(0);
        tap(page(pager, 0), "Morning Light");
        AppHost.idleUntil(main::isPlaying);
        AppHost.click(main, R.id.myImageButtonQueue);
        QueueActivity queue = host.follow(QueueActivity.class);
        RecyclerView list = queue.findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> rows(list).size() == 3);
        // Tapping Morning Light queued the whole tab, in its order.
        assertEquals("Night Drive", rows(list).get(1).split("\\|")[0]);
        tap(list, "River");
        // River is at position 2, which is the stored current song.
        AppHost.idleUntil(() -> queue.isPlaying() && app.util.AppPrefs.from(queue).getCurrentSong() == 2);

        // The callback is driven directly: onMove shifts the row, and clearView, at the end of the
        // drag, saves the queue.
        SwipeDragCallback touch = new SwipeDragCallback((SongAdapter) list.getAdapter());
        touch.onMove(list, holder(list, 0), holder(list, 1));
        touch.clearView(list, holder(list, 1));
        waitForQueue("Night Drive", "Morning Light", "River");
        // Swiping row 0, Night Drive, to the left removes it from the list.
        touch.onSwiped(holder(list, 0), ItemTouchHelper.LEFT);
        AppHost.idleUntil(() -> rows(list).size() == 2);
        tap(list, "River"); // before the queue is saved again: the row's place in the list as it is now
        touch.clearView(list, holder(list, 0));
        waitForQueue("Morning Light", "River");
        // River moved from position 2 to 1 when the row above it went, and the stored current song
        // follows.
        AppHost.idleUntil(() -> app.util.AppPrefs.from(queue).getCurrentSong() == 1);
    }

    @Test
    public void theNotificationShowsTheSongActsOnThePlayerAndOpensTheApp() throws Exception {
        ViewPager pager = library(0);
        tap(page(pager, 0), "Night Drive");
        AppHost.idleUntil(main::isPlaying);
        View mini = main.findViewById(R.id.myLayoutBottom);
        TextView title = mini.findViewById(R.id.myTextViewMediaTitle);
        Notification shown = notification();
        assertEquals("Night Drive", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ana Sol", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The actions are ordered previous, play/pause, next; index 2 skips from Night Drive to
        // River.
        NotificationCompat.getAction(shown, 2).actionIntent.send();
        AppHost.idleUntil(() -> title.getText().toString().equals("River") && main.isPlaying());
        // Each action reads the notification again, since it changes with the song and the playing
        // state.
        NotificationCompat.getAction(notification(), 0).actionIntent.send();
        AppHost.idleUntil(() -> title.getText().toString().equals("Night Drive"));
        NotificationCompat.getAction(notification(), 1).actionIntent.send();
        AppHost.idleUntil(() -> !main.isPlaying());
        // The same middle action resumes playback.
        NotificationCompat.getAction(notification(), 1).actionIntent.send();
        AppHost.idleUntil(main::isPlaying);
        // The content intent opens MainActivity.
        notification().contentIntent.send();
        host.follow(MainActivity.class);
    }

    /** The player's notification, as the status bar shows it last. */
    private Notification notification() {
        // Picks the notification on the player's channel; get() throws when none is posted.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> n.getChannelId().equals("Musicplayer_chanel")).findFirst().get();
    }

    @Test
    public void aFinishedRecordingShowsInTheSongsTabWhenItShowsAgain() throws Exception {
        ViewPager pager = library(0);
        File recording = new File(folder, "rec.mp3");
        // The recording is a copy of river.mp3 under a new name.
        Files.copy(new File(folder, "river.mp3").toPath(), recording.toPath());
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.Audio.Media.DATA, recording.getPath());
        row.put(android.provider.MediaStore.Audio.Media.TITLE, "Recording 1");
        // Registered in MediaStore with its path and title only.
        host.app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // The broadcast is limited to the app's package.
        host.app.sendBroadcast(new Intent("com.brilalia.volumebooster.ui.activity.ACTION_RECORD_DONE")
                .setPackage(host.app.getPackageName()));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The songs tab picks the recording up only when it shows again.
        host.leaveAndReturn(main);
        AppHost.idleUntil(() -> rows(page(pager, 0)).contains("Recording 1|Bo Lund"));
    }

    @Test
    public void anAudioFileOpenedWithTheAppPlays() {
        launch();
        File river = new File(folder, "river.mp3");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(river), "audio/mpeg");
        // A second MainActivity is built with an ACTION_VIEW intent for the file, as when the file
        // is opened with the app.
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class, view).setup().get();
        AppHost.idleUntil(() -> main.isPlaying());
        // The mini player shows the opened file's song title.
        assertEquals("River", ((TextView) main.findViewById(R.id.myLayoutBottom).findViewById(R.id.myTextViewMediaTitle)).getText().toString());
    }
}
