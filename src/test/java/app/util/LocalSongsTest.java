/*
 * Every test works on a private copy of the test audio, so deletes and inserts change real files
 * without touching the source folder. The tests cover reading songs with their tags, resolving a
 * song from a content or file URI, deleting with and without the store's consent, inserting a
 * ringtone row, and playing a queued song through MusicService over a MediaBrowser connection.
 * songs() always sorts with SongProvider.orderSongs, and the index-based picks depend on that
 * order. Asynchronous steps are awaited with idleUntil, which keeps idling the main looper until a
 * condition holds.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.android.providers.media.MediaProvider;
import com.brilalia.volumebooster.R;
import com.brilalia.volumebooster.data.model.Song;
import com.brilalia.volumebooster.data.room.SongRoomDb;
import com.brilalia.volumebooster.host.HostMediaController;
import com.brilalia.volumebooster.host.MediaSessionHost;
import com.brilalia.volumebooster.host.MediaStoreHost;
import com.brilalia.volumebooster.services.MusicService;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.binding.media.loader.SongProvider;

/** The app's MediaStore reads, deletes and inserts, and its player, over the host's folder of songs (src/test/audio). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaController.class)
public class LocalSongsTest {
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The copies live under the app's files dir, which the deleting tests are free to change.
        folder = new File(app.getFilesDir(), "Music");
        folder.mkdirs();
        for (File file : new File("src/test/audio").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        // MediaStoreHost is pointed at the copies, not at src/test/audio.
        MediaStoreHost.install(folder);
    }

    private List<Song> songs() {
        // Tests pick songs by index, which holds only under this ordering; here it gives Morning
        // Light, Night Drive, River.
        return SongProvider.orderSongs(SongProvider.querySongs(app, null, null));
    }

    @Test
    public void theLibraryHoldsTheFolderSongsWithTheirTags() {
        List<String> rows = new ArrayList<>();
        for (Song s : songs()) {
            // One pipe-joined string per song lets a mismatch show every field at once.
            rows.add(s.title() + "|" + s.artist() + "|" + s.getAlbum() + "|" + s.duration() + "|" + s.getYear() + "|"
                    + s.getTrackNumber() + "|" + new File(s.getPath()).getName());
        }
        assertEquals(Arrays.asList("Morning Light|Ana Sol|Daybreak|3600|2019|1|morning_light.mp3",
                "Night Drive|Ana Sol|Daybreak|5400|2019|2|night_drive.mp3",
                "River|Bo Lund|Stones|4500|2021|1|river.mp3"), rows);
        List<Song> songs = songs();
        // The two songs tagged with the same album share album and artist ids, while River's album
        // id differs.
        assertEquals(songs.get(0).getAlbumId(), songs.get(1).getAlbumId());
        assertEquals(songs.get(0).getArtistId(), songs.get(1).getArtistId());
        assertFalse(songs.get(0).getAlbumId() == songs.get(2).getAlbumId());
    }

    @Test
    public void aMediaOrFileUriOpensItsSong() {
        Song river = songs().get(2);
        // A content URI built from the song id and a plain file URI of its path must both resolve
        // to the same song.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, river.id());
        assertEquals("River", SongFiles.getSongsForUri(app, uri).get(0).title());
        assertEquals("River", SongFiles.getSongsForUri(app, Uri.fromFile(new File(river.getPath()))).get(0).title());
    }

    @Test
    public void deletingSongsRemovesTheirRowsAndFiles() {
        Song night = songs().get(1);
        // The checks cover both the store (two songs left) and the file on disk.
        SongFiles.deleteSongs(app, Collections.singletonList(night));
        assertEquals(2, songs().size());
        assertFalse(new File(night.getPath()).exists());
    }

    /** A MediaStore that refuses the app's deletes, as scoped storage does with other apps' files. */
    public static class RefusingMediaStore extends MediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Only deletes are refused; queries and inserts still work, so the scan below can fill
            // the store.
            throw new SecurityException("not the owner");
        }
    }

    @Test
    public void aRefusedDeleteSaysSoAndKeepsTheSongs() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Builds this provider, registers it under the media authority, then scans the folder into
        // it so it holds the three songs before the delete is tried.
        Robolectric.buildContentProvider(RefusingMediaStore.class).create(info).get().scan(folder);
        Song night = songs().get(1);
        SongFiles.deleteSongs(app, Collections.singletonList(night));
        assertEquals(app.getString(R.string.delete_songs_failed), ShadowToast.getTextOfLatestToast());
        // After the refusal all three rows and the file remain.
        assertEquals(3, songs().size());
        assertTrue(new File(night.getPath()).exists());
    }

    @Test
    public void aSoundSetAsRingtoneReplacesItsRowAndBecomesTheDefault() {
        File file = new File(folder, "river.mp3");
        // The same file is inserted twice, the second time with the last argument true; the query
        // below shows the file still has a single row.
        AudioUtils.insertAudioFile("Tone", "Me", "Tones", app, file, 0, false);
        AudioUtils.insertAudioFile("Tone", "Me", "Tones", app, file, 0, true);
        List<Song> tone = SongProvider.querySongs(app, MediaStore.Audio.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()});
        assertEquals(1, tone.size());
        // Title, artist and album come from the insert's arguments, while the duration 4500 is
        // still read from the file.
        assertEquals("Tone|Me|Tones|4500", tone.get(0).title() + "|" + tone.get(0).artist() + "|"
                + tone.get(0).getAlbum() + "|" + tone.get(0).duration());
        // The system's default ringtone URI, as text, must equal the song's media id.
        assertEquals(tone.get(0).getMediaId(),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());
    }

    @Test
    public void theServicePlaysALibrarySongForItsLength() throws Exception {
        MediaSessionHost.install(app);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer Robolectric creates, so the last one made by the service can
        // be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        List<Song> songs = songs();
        // Room rejects queries on the main thread by default, so the queue is filled on a worker
        // and get() waits for it; the service then reads these three songs.
        Executors.newSingleThreadExecutor().submit(() -> SongRoomDb.getInstance(app).songDao().insertAll(songs)).get();

        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ComponentName name = new ComponentName(app, MusicService.class);
        // The browser's bindService gets this service's binder directly instead of starting a
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Connection callbacks are posted to the main looper, which runs only when idled.
        idleUntil(browser::isConnected);
        List<Object> loaded = new ArrayList<>();
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                loaded.addAll(items);
            }
        });
        // The root's children are the three queued songs.
        idleUntil(() -> loaded.size() == 3);
        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        Bundle extras = new Bundle();
        // Index 1 picks Night Drive, the second song in the queue inserted above.
        extras.putInt("INDEX", 1);
        controller.getTransportControls().sendCustomAction("com.brilalia.volumebooster.services.ACTION_ITEM_CLICK", extras);
        idleUntil(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        MediaPlayer player = players.get(players.size() - 1);
        // The last player created is the one opened on Night Drive's file, and its 5400 ms length
        // is passed on to the session's metadata.
        assertEquals(DataSource.toDataSource(songs.get(1).getPath()), shadowOf(player).getDataSource());
        assertEquals(5400, player.getDuration());
        assertEquals(5400, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    /**
     * Alternates idling the main looper with 5 ms sleeps, because some work finishes on other
     * threads; after 5 s it fails with an AssertionError.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(5);
        }
    }
}
