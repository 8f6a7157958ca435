/*
 * Returns the MediaStore genres, ordered by name, each holding those of the given songs that
 * belong to it. It runs one query for the genre list and one more for each genre's members. Member
 * ids are matched against the given songs through a map. Genres with no matching song are left
 * out.
 */
package app.helper.media

import android.content.Context
import android.provider.MediaStore
import com.brilalia.volumebooster.data.model.Genre
import com.brilalia.volumebooster.data.model.Song

/**
 * The MediaStore genres that hold at least one of the given songs, each with those songs.
 */
object GenreProvider {
    @JvmStatic
    fun getGenres(context: Context, songs: List<Song>): List<Genre> {
        // Looks up each member row by song id; if two songs share an id, the last one wins.
        val byId = songs.associateBy { it.id() }
        val genres = ArrayList<Genre>()
        val resolver = context.contentResolver
        resolver.query(
            MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME), null, null,
            MediaStore.Audio.Genres.NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // This genre id is used for the members URI and, as an Int, for the Genre.
                val id = cursor.getLong(0)
                val members = ArrayList<Song>()
                // Member ids that are not in the given list are skipped.
                resolver.query(
                    MediaStore.Audio.Genres.Members.getContentUri("external", id),
                    arrayOf(MediaStore.Audio.Genres.Members.AUDIO_ID), null, null, null
                )?.use { m -> while (m.moveToNext()) byId[m.getLong(0)]?.let { members.add(it) } }
                if (members.isNotEmpty()) genres.add(Genre(id.toInt(), cursor.getString(1), members))
            }
        }
        return genres
    }
}
