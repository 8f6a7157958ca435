package com.brilalia.volumebooster.host;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The host's part of Android's MediaStore, which Robolectric leaves out: the stand-in
 * {@link MediaProvider} registered under the authority "media" over a folder of audio files, and
 * Robolectric's MediaPlayer told each file's duration, so that the app's player plays them. Call
 * once a test (or start), before the app queries MediaStore.
 */
public final class MediaStoreHost {
    private MediaStoreHost() {
    }

    public static void install(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaProvider provider = Robolectric.buildContentProvider(MediaProvider.class).create(info).get();
        provider.scan(folder);
        try (Cursor rows = provider.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, null, null, null)) {
            while (rows.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rows.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(rows.getInt(1), 0));
            }
        }
    }
}
