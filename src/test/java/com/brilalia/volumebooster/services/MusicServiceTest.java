/*
 * Tests MusicService as a media client sees it: a MediaBrowserCompat bound to the service's
 * browser binder, and a MediaControllerCompat on the session token it hands out. Songs are fake
 * files whose durations are registered with ShadowMediaPlayer and whose rows go into the Room
 * queue on a worker thread. Every MediaPlayer the service creates is captured, so the last one
 * shows what is playing. Tests call queueSongs and connect in either order, then act through the
 * transport controls or custom actions and wait with idleUntil for the published playback state.
 */
package com.brilalia.volumebooster.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.data.model.DownloadModel;
import com.brilalia.volumebooster.data.model.Song;
import com.brilalia.volumebooster.data.room.SongRoomDb;
import com.brilalia.volumebooster.host.HostMediaController;
import com.brilalia.volumebooster.host.MediaSessionHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.util.AppPrefs;

/** MusicService driven as a client drives it: a MediaBrowserCompat and a MediaControllerCompat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaController.class)
public class MusicServiceTest {
    /**
     * Prefix of the custom action names; each send appends a name such as ACTION_ITEM_CLICK.
     */
    private static final String ACTION = "com.brilalia.volumebooster.services.";
    /**
     * Duration in ms registered for every file, so idling the looper by LENGTH + 100 carries a
     * track past its end.
     */
    private static final int LENGTH = 60_000;

    private Application app;
    private AppPrefs prefs;
    /**
     * Players in creation order; player() takes the last one as the current one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Mirrors the inserted rows in order, so fileOf(i) names the file at queue position i.
     */
    private final List<Song> queue = new ArrayList<>();
    private MusicService service;
    private MediaBrowserCompat browser;
    private MediaControllerCompat controller;
    private List<MediaBrowserCompat.MediaItem> children;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaSessionHost.install(app);
        prefs = AppPrefs.from(app);
        // Repeat, shuffle and current song live in shared prefs, so each test resets them.
        prefs.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
        prefs.setShuffleOn(false);
        prefs.setCurrentSong(0);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each test starts with an empty queue table.
        onDb(() -> { SongRoomDb.getInstance(app).clearAllTables(); return null; });
    }

    private void queueSongs(String... titles) throws Exception {
        for (String title : titles) {
            File file = new File(app.getFilesDir(), title + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Any bytes make the path exist; the playback length comes from the MediaInfo
                // registered below.
                out.write(new byte[]{1, 2, 3});
            }
            // Registers duration LENGTH and a zero preparation delay, keyed by the same data
            // source fileOf builds, so the shadow player can prepare this path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())),
                    new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
            // Ids run on from the queue size, giving 1, 2, 3 for three titles. Removal sends the
            // item id, and browsing reports the media id.
            queue.add(new Song(queue.size() + 1, title, 1, 2020, LENGTH, file.getPath(), 0, 1, "Album", 1,
                    "Artist " + title, "item-" + title, "", 0, 0, true, false, "media-" + title));
        }
        onDb(() -> { SongRoomDb.getInstance(app).songDao().insertAll(queue); return null; });
    }

    private void connect() {
        service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName name = new ComponentName(app, MusicService.class);
        // The browser binds to the service's browser interface, so it must get the binder onBind
        // returns for that action.
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // The connection completes on the looper, and the session token is only available once it
        // has.
        idleUntil(browser::isConnected);
        controller = new MediaControllerCompat(app, browser.getSessionToken());
        subscribe();
    }

    private void subscribe() {
        children = null;
        // Dropping the old subscription first makes the new one load the children again. The null
        // reset lets the wait see only that fresh load.
        browser.unsubscribe(browser.getRoot());
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                children = items;
            }
        });
        idleUntil(() -> children != null);
    }

    private void play(int index) {
        Bundle extras = new Bundle();
        extras.putInt("INDEX", index);
        controller.getTransportControls().sendCustomAction(ACTION + "ACTION_ITEM_CLICK", extras);
        // Any playing state ends the wait, including one already in place before the click, so
        // callers that need a given track also check the file.
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING);
    }

    private int state() {
        PlaybackStateCompat state = controller.getPlaybackState();
        // -1 stands for no state published yet, so waits can poll before the first update.
        return state == null ? -1 : state.getState();
    }

    private String playingFile() {
        return shadowOf(player()).getDataSource().toString();
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private String fileOf(int index) {
        return DataSource.toDataSource(app, Uri.parse(queue.get(index).getPath())).toString();
    }

    @Test
    public void browsingAnswersTheQueueInInsertOrderAndAnEmptyQueue() throws Exception {
        connect();
        // With no rows, the root still answers, with zero children.
        assertEquals(0, children.size());
        assertEquals("Root", browser.getRoot());

        queueSongs("c", "a", "b");
        subscribe();
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : children) ids.add(item.getMediaId());
        // Children come back in insert order, not sorted by title.
        assertEquals(Arrays.asList("media-c", "media-a", "media-b"), ids);
    }

    @Test
    public void playingAnItemPlaysItsFileAndPublishesItsMetadata() throws Exception {
        queueSongs("a", "b", "c");
        connect();
        play(1);

        assertEquals(fileOf(1), playingFile());
        MediaMetadataCompat metadata = controller.getMetadata();
        assertEquals("b", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Artist b", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals(LENGTH, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    @Test
    public void playbackNotificationShowsTheSongAndTransportActions() throws Exception {
        queueSongs("a", "b");
        connect();
        play(0);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("a", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist a", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<String> actions = new ArrayList<>();
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            actions.add(NotificationCompat.getAction(notification, i).title.toString());
        }
        // While a song plays, the middle action offers Pause.
        assertEquals(Arrays.asList("Previous", "Pause", "Next"), actions);
    }

    @Test
    public void transportControlsPauseSeekAndMoveThroughTheQueue() throws Exception {
        queueSongs("a", "b", "c");
        connect();
        play(1);

        controller.getTransportControls().seekTo(1500);
        idle();
        assertEquals(1500, player().getCurrentPosition());
        controller.getTransportControls().pause();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED);

        controller.getTransportControls().skipToNext();
        // From position 1, next goes to 2 and previous goes back to 1, which is also the stored
        // current song.
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING && playingFile().equals(fileOf(2)));
        controller.getTransportControls().skipToPrevious();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING && playingFile().equals(fileOf(1)));
        assertEquals(1, prefs.getCurrentSong());
    }

    @Test
    public void nextIndexFollowsRepeatAndShuffle() throws Exception {
        queueSongs("a", "b", "c");
        connect();
        play(2);
        controller.getTransportControls().skipToNext();
        // With repeat off, a manual next from the last of three songs wraps to position 0.
        idleUntil(() -> playingFile().equals(fileOf(0)));

        prefs.setShuffleOn(true);
        // With shuffle on, each of five skips among three songs must land on a different position
        // from the one before.
        for (int i = 0; i < 5; i++) {
            int before = prefs.getCurrentSong();
            controller.getTransportControls().skipToNext();
            idle();
            assertNotEquals(before, prefs.getCurrentSong());
        }

        prefs.setShuffleOn(false);
        play(2);
        // Unlike the manual skip, the last track finishing with repeat off does not wrap: position
        // 2 stays loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 100));
        idle();
        assertEquals(fileOf(2), playingFile());
        assertEquals(2, prefs.getCurrentSong());
    }

    @Test
    public void theEndOfATrackStartsTheNextOneAndRepeatOneReplaysIt() throws Exception {
        queueSongs("a", "b");
        connect();
        play(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 100));
        // Track 0 ending starts track 1 without any command.
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING && playingFile().equals(fileOf(1)));

        prefs.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH + 100));
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(fileOf(1), playingFile());
        // Repeat one replays the same file from near its start instead of moving on or stopping.
        assertTrue(player().getCurrentPosition() < LENGTH);
    }

    @Test
    public void removingFromTheQueueDeletesThoseRows() throws Exception {
        queueSongs("a", "b", "c");
        connect();
        Bundle extras = new Bundle();
        // Removal names rows by item id, here the middle song.
        extras.putStringArrayList("ITEM_ID", new ArrayList<>(Arrays.asList("item-b")));
        controller.getTransportControls().sendCustomAction(ACTION + "ACTION_REMOVE_QUEUE", extras);
        idleUntil(() -> titles().equals(Arrays.asList("a", "c")));
    }

    @Test
    public void queueCommandsOutsideTheQueueAreAnswered() throws Exception {
        connect();
        Bundle extras = new Bundle();
        extras.putInt("INDEX", 2);
        controller.getTransportControls().sendCustomAction(ACTION + "ACTION_ITEM_CLICK", extras);
        idle();
        // On an empty queue, a click at any index is answered with a toast.
        assertEquals(app.getString(R.string.empty_queue), ShadowToast.getTextOfLatestToast());
        extras.putSerializable("KEY_DOWNLOAD_MODEL", new DownloadModel("a", "http://127.0.0.1/a", 0));
        controller.getTransportControls().sendCustomAction(ACTION + "ACTION_START_DOWNLOAD", extras);
        idle();
        // The download request, sent with the same extras plus a model, is answered with a
        // different toast.
        assertEquals(app.getString(R.string.file_not_available_2_download), ShadowToast.getTextOfLatestToast());

        queueSongs("a", "b");
        subscribe();
        // Position 5 lies beyond the two queued songs, and the service plays the first one
        // instead.
        play(5);
        assertEquals(fileOf(0), playingFile());
    }

    @Test
    public void thePauseBroadcastPauses() throws Exception {
        queueSongs("a");
        connect();
        play(0);
        // The pause broadcast, sent on the application, pauses playback without a transport
        // command.
        app.sendBroadcast(new Intent(PlayCountReporter.pauseAction));
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Song song : onDb(() -> SongRoomDb.getInstance(app).songDao().getAllSongs())) titles.add(song.title());
        return titles;
    }

    /** Room refuses the main thread, which is the test's thread. */
    private static <T> T onDb(Callable<T> work) {
        try {
            // get() blocks until the work finishes; a failure inside it surfaces as an
            // ExecutionException and becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Background work (the queue's AsyncTasks) posts back to the main looper. */
    private static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time because the queue's background threads run in real time,
        // not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // A short sleep lets worker threads post their results before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
