/*
 * Keeps the favourites as one JSON array stored under "songs" in the "favorites" preferences.
 * Every change reads and parses the whole list, edits it and writes it all back. The synchronized
 * methods keep a concurrent add and remove from dropping each other's write.
 */
package app.remote.config

import android.content.Context
import com.brilalia.volumebooster.data.model.Song
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The favourite songs, newest first, kept as JSON in their own preferences file so that online
 * songs stay playable from the list.
 */
internal class FavoriteStore(context: Context) {
    private val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
    private val gson = Gson()

    @Synchronized
    fun songs(): MutableList<Song> {
        val json = prefs.getString(KEY, null) ?: return ArrayList()
        // Parses the stored JSON into a new ArrayList on every call, so callers may edit the
        // result freely.
        return gson.fromJson(json, object : TypeToken<ArrayList<Song>>() {}.type)
    }

    fun find(itemId: String?): Song? = songs().firstOrNull { it.itemId == itemId }

    @Synchronized
    fun add(song: Song) = save(songs().apply { removeAll { it.itemId == song.itemId }; add(0, song) })

    @Synchronized
    fun remove(itemId: String): Boolean = songs().let { list ->
        list.removeAll { it.itemId == itemId }.also { if (it) save(list) }
    }

    /**
     * apply writes to disk in the background, but the next read of prefs already sees the new
     * value.
     */
    private fun save(songs: List<Song>) = prefs.edit().putString(KEY, gson.toJson(songs)).apply()

    private companion object {
        const val KEY = "songs"
    }
}
