// Stand-in for Android's MediaStore provider (authority "media"), the host's part: the
// audio table over a folder of real audio files, their tags read with jaudiotagger, held in an
// in-memory SQLite table so that the selections and sort orders the app passes apply as on a device.
// Registered by the host, not by the app's manifest.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "audio";
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int GENRES = 3;
    private static final int GENRE_MEMBERS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
                + " album TEXT, album_id INTEGER, album_key TEXT, genre TEXT, genre_id INTEGER, duration INTEGER,"
                + " year INTEGER, track INTEGER, date_added INTEGER, is_music INTEGER DEFAULT 1,"
                + " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds the folder's audio files (those jaudiotagger reads), as the media scanner would. */
    public void scan(File folder) {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            ContentValues values = readFile(file);
            if (values.containsKey(AudioColumns.DURATION)) add(values);
        }
    }

    /** The file's row as the scanner fills it: its tags, else its name, its folder and {@code <unknown>}. */
    private static ContentValues readFile(File file) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        values.put(AudioColumns.DATA, file.getAbsolutePath());
        values.put(AudioColumns.SIZE, file.length());
        values.put(AudioColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(AudioColumns.ARTIST, MediaStore.UNKNOWN_STRING);
        values.put(AudioColumns.ALBUM, file.getAbsoluteFile().getParentFile().getName());
        try {
            AudioFile audio = AudioFileIO.read(file);
            values.put(AudioColumns.DURATION, Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audio.getTag();
            if (tag == null) return values;
            putText(values, AudioColumns.TITLE, tag.getFirst(FieldKey.TITLE));
            putText(values, AudioColumns.ARTIST, tag.getFirst(FieldKey.ARTIST));
            putText(values, AudioColumns.ALBUM, tag.getFirst(FieldKey.ALBUM));
            putText(values, AudioColumns.GENRE, tag.getFirst(FieldKey.GENRE));
            values.put(AudioColumns.YEAR, leadingNumber(tag.getFirst(FieldKey.YEAR)));
            values.put(AudioColumns.TRACK, leadingNumber(tag.getFirst(FieldKey.TRACK)));
        } catch (Exception e) {
            // not an audio file jaudiotagger reads: only what the file itself tells
        }
        return values;
    }

    private static void putText(ContentValues values, String column, String text) {
        if (text != null && !text.trim().isEmpty()) values.put(column, text.trim());
    }

    /** "2019-05-01" gives 2019, "2/12" gives 2, no digits give 0. */
    private static int leadingNumber(String text) {
        String digits = text == null ? "" : text.trim().replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Stores a row with its album, artist and genre ids (one id a name) and sort keys. */
    private long add(ContentValues values) {
        for (String key : new String[]{"album", "artist", "genre"}) {
            String name = values.getAsString(key);
            if (name == null) continue;
            values.put(key + "_id", DatabaseUtils.longForQuery(db, "SELECT COALESCE((SELECT " + key + "_id FROM "
                    + TABLE + " WHERE " + key + "=?), (SELECT IFNULL(MAX(" + key + "_id), 0) + 1 FROM " + TABLE
                    + "))", new String[]{name}));
            if (!key.equals("genre")) values.put(key + "_key", name.toLowerCase(Locale.ROOT));
        }
        String title = values.getAsString(AudioColumns.TITLE);
        if (title != null) values.put(AudioColumns.TITLE_KEY, title.toLowerCase(Locale.ROOT));
        values.put(AudioColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return db.insert(TABLE, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == GENRES || match == GENRE_MEMBERS) return queryGenres(uri, match, projection, sortOrder);
        Cursor cursor = db.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The genres table (one row a genre the songs name) and a genre's members, both read from the songs. */
    private Cursor queryGenres(Uri uri, int match, String[] projection, String sortOrder) {
        Cursor cursor = match == GENRES
                ? db.query("(SELECT DISTINCT genre_id AS _id, genre AS name FROM " + TABLE + " WHERE genre IS NOT NULL)",
                        projection, null, null, null, null, sortOrder)
                : db.query("(SELECT _id AS audio_id, genre_id FROM " + TABLE + ")", projection, "genre_id=?",
                        new String[]{uri.getPathSegments().get(3)}, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Scans the file named by DATA, then lays the given values over what it read. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO) throw new IllegalArgumentException("Unknown URI " + uri);
        ContentValues row = readFile(new File(values.getAsString(AudioColumns.DATA)));
        row.putAll(values);
        Uri inserted = ContentUris.withAppendedId(uri, add(row));
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == AUDIO_ID ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
    }

    /** A row's URI (".../audio/media/7") narrows the selection to that _id. */
    private static String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        if (match == AUDIO) return selection;
        return "_id=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != AUDIO_ID) return selectionArgs;
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }
}
