/*
 * Runs each read or write of the device songs, the Room queue and the favourites on one background
 * thread, then posts the result to the main thread. The executor is single-threaded and shared by
 * all instances, so tasks run one at a time in the order they are submitted. That means a queue
 * replacement finishes before a later queue load runs. Online lookups go through Retrofit instead.
 */
package app.remote.config

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.binding.media.loader.SongProvider
import app.callback.ActionCallback
import app.callback.listener.BooleanCallback
import app.callback.listener.CollectionCallback
import app.callback.listener.FavoriteCallback
import app.callback.listener.SongListListener
import app.network.stream.UrlServiceClient
import com.brilalia.volumebooster.data.model.FavoriteSong
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.room.SongRoomDb
import retrofit2.Callback
import java.util.concurrent.Executors

/**
 * The song view model's source: the device's songs, the play queue in Room, the favourites, and
 * the online search. Results arrive on the main thread.
 */
class SongRepository(application: Application) {
    private val app = application
    /**
     * The !! throws at construction if the database singleton is null.
     */
    private val queue = SongRoomDb.getInstance(application)!!.songDao()
    private val favorites = FavoriteStore(application)

    /**
     * The work runs on the executor, and its result is then handed to the main looper for the
     * callback.
     */
    private fun <T> run(work: () -> T, result: (T) -> Unit) {
        executor.execute {
            val value = work()
            mainHandler.post { result(value) }
        }
    }

    /** All songs on the device, by title. */
    fun loadDeviceSongs(listener: SongListListener) =
        run({ SongProvider.orderSongs(SongProvider.querySongs(app, null, null)) }) { listener.onLoaded(it) }

    /** The play queue, in order. */
    fun loadQueue(listener: SongListListener) = run({ queue.getAllSongs() }) { listener.onLoaded(it) }

    /**
     * onComplete fires only after the whole queue has been rewritten.
     */
    fun updateSongList(songs: List<Song>, callback: ActionCallback?) =
        run({ replaceQueue(songs) }) { callback?.onComplete() }

    /**
     * Scans the full queue in memory and passes null when no row has that itemId.
     */
    fun findQueuedSong(itemId: String, callback: CollectionCallback?) =
        run({ queue.getAllSongs().firstOrNull { it.itemId == itemId } }) { callback?.onSongLoaded(it) }

    /**
     * The callback is always given true once the delete has run.
     */
    fun removeFromQueue(itemId: String, callback: BooleanCallback?) =
        run({ queue.deleteByItemId(itemId) }) { callback?.onResult(true) }

    /**
     * A null song inserts nothing and reports false.
     */
    fun insertSong(song: Song?, callback: BooleanCallback?) =
        run({ if (song != null) queue.insertAll(listOf(song)) }) { callback?.onResult(song != null) }

    fun insertSongs(songs: List<Song>, callback: BooleanCallback) =
        run({ queue.insertAll(songs) }) { callback.onResult(true) }

    /**
     * Runs one delete per song, in list order, inside a single task.
     */
    fun removeSongsFromQueue(songs: List<Song>, callback: BooleanCallback) =
        run({ songs.forEach { queue.deleteByItemId(it.itemId) } }) { callback.onResult(true) }

    /**
     * A null song stores nothing and reports false. Favourites go to FavoriteStore, not Room.
     */
    fun addFavorite(song: Song?, callback: BooleanCallback?) =
        run({ song?.let { favorites.add(it) } }) { callback?.onResult(song != null) }

    // The rows are written again in the new order; their queue ids start afresh.
    private fun replaceQueue(songs: List<Song>) {
        // Clears the existing rows one by one, by item id.
        queue.getAllSongs().forEach { queue.deleteByItemId(it.itemId) }
        // This changes the caller's Song objects in place.
        songs.forEach { it.queueId = 0 }
        queue.insertAll(songs)
    }

    /** Marks the song as a favourite. */
    fun markFavorite(song: Song, callback: BooleanCallback) = run({ favorites.add(song) }) { callback.onResult(true) }

    /**
     * The callback is told whether a favourite with that itemId existed.
     */
    fun unfavoriteSong(itemId: String, callback: BooleanCallback?) =
        run({ favorites.remove(itemId) }) { callback?.onResult(it) }

    /**
     * Only the itemId is carried into FavoriteSong. The callback gets null when the song is not a
     * favourite.
     */
    fun getFavoriteSong(itemId: String?, callback: FavoriteCallback) =
        run({ favorites.find(itemId)?.let { FavoriteSong(it.itemId) } }) { callback.onLoaded(it) }

    /** One page of the online search. */
    fun fetchStreamInfo(url: String, callback: Callback<Any>) {
        // Builds a new client and Retrofit for every call. apiRetrofit's executor delivers the
        // callback on the main thread.
        UrlServiceClient(url).service!!.resolveUrl(url).enqueue(callback)
    }

    /**
     * Companion members, so one executor and one handler serve every instance.
     */
    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
