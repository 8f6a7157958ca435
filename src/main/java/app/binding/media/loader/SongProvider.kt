/*
 * Reads music rows from MediaStore's external audio table and turns each into a Song. querySongs
 * always limits the rows to those flagged as music and joins any caller selection with AND. Each
 * row is read by column position in PROJECTION order. orderSongs returns a new list sorted by
 * lower-cased title.
 */
package app.binding.media.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.brilalia.volumebooster.data.model.Song
import java.util.Locale

/** The device's songs, read from MediaStore. */
object SongProvider {

    /**
     * The getters in querySongs read each row by index 0 to 10 in this order, so adding or moving
     * a column shifts every field that follows it.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Audio.AudioColumns._ID,
        MediaStore.Audio.AudioColumns.TITLE,
        MediaStore.Audio.AudioColumns.TRACK,
        MediaStore.Audio.AudioColumns.YEAR,
        MediaStore.Audio.AudioColumns.DURATION,
        MediaStore.Audio.AudioColumns.DATA,
        MediaStore.Audio.AudioColumns.DATE_ADDED,
        MediaStore.Audio.AudioColumns.ALBUM_ID,
        MediaStore.Audio.AudioColumns.ALBUM,
        MediaStore.Audio.AudioColumns.ARTIST_ID,
        MediaStore.Audio.AudioColumns.ARTIST
    )

    /** The music files that match selection (null for all of them). */
    @JvmStatic
    fun querySongs(context: Context, selection: String?, selectionArgs: Array<String>?): List<Song> {
        // The caller's selection is wrapped in parentheses so an OR inside it cannot get past the
        // music test. For example, "a OR b" becomes "is_music!=0 AND (a OR b)". A null or empty
        // selection keeps only the music test.
        val where = MediaStore.Audio.AudioColumns.IS_MUSIC + "!=0" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        val songs = ArrayList<Song>()
        // A null cursor from the resolver gives back the empty list.
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, where, selectionArgs, null
        ) ?: return songs
        // use closes the cursor even when building a row throws.
        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                // Null text columns become empty strings. The row id also serves as the string
                // item id and as the end of the content URI, and the other literal arguments are
                // the same for every device song.
                songs.add(
                    Song(
                        id, it.getString(1) ?: "", it.getInt(2), it.getInt(3), it.getLong(4), it.getString(5) ?: "",
                        it.getLong(6), it.getInt(7), it.getString(8) ?: "", it.getInt(9), it.getString(10) ?: "",
                        id.toString(), "", 0, 0, true, false,
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString()
                    )
                )
            }
        }
        return songs
    }

    /** The songs by title, ignoring case. */
    @JvmStatic
    fun orderSongs(songs: List<Song>): List<Song> = songs.sortedBy { it.title.lowercase(Locale.getDefault()) }
}
