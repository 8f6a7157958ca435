/*
 * Room database with one table, for Song, reached through songDao(). getInstance builds it lazily
 * on first use and then hands every caller that same instance.
 */
package com.brilalia.volumebooster.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brilalia.volumebooster.data.model.Song;

import core.music.app.database.dao.SongDao;

/**
 * The app's database; it holds the play queue.
 */
@Database(entities = {Song.class}, version = 1, exportSchema = false)
public abstract class SongRoomDb extends RoomDatabase {

    private static SongRoomDb instance;

    public abstract SongDao songDao();

    public static synchronized SongRoomDb getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity, and
            // "song_db" fixes the database file name.
            instance = Room.databaseBuilder(context.getApplicationContext(), SongRoomDb.class, "song_db")
                    .build();
        }
        return instance;
    }
}
