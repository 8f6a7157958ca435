package app.remote.config

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.binding.media.loader.SongProvider
import app.callback.listener.AlbumCallback
import app.callback.listener.ArtistCallback
import app.callback.listener.GenreListCallback
import app.callback.listener.SearchCallback
import app.callback.listener.SongListListener
import app.common.core.data.provider.AlbumProvider
import app.helper.media.ArtistProvider
import app.helper.media.GenreProvider
import app.network.upload.UploadClient
import app.ui.state.LibraryState
import app.util.ApiConfig
import app.util.AudioUtils
import app.util.PayloadBuilder
import com.brilalia.volumebooster.data.model.Song
import retrofit2.Callback
import java.util.Date
import java.util.concurrent.Executors

/**
 * The library view model's source: the device's songs from MediaStore grouped into albums,
 * artists and genres, the favourites, and the remote music config. Results arrive on the main
 * thread.
 */
class MusicLoader(application: Application) {
    private val app = application
    private val favorites = FavoriteStore(application)

    private fun <T> load(query: () -> T, result: (T) -> Unit) {
        executor.execute {
            val value = query()
            mainHandler.post { result(value) }
        }
    }

    private fun songs(): List<Song> = SongProvider.querySongs(app, null, null)

    fun loadGenres(callback: GenreListCallback) =
        load({ GenreProvider.getGenres(app, songs()) }) { callback.onLoaded(it) }

    fun loadSongs(albumId: Int, callback: SongListListener) =
        load({ songs().filter { it.albumId == albumId } }) { callback.onLoaded(it) }

    /** The only list type is 0, the favourites. */
    fun loadSongsByType(type: Int, callback: SongListListener) =
        load({ favorites.songs() }) { callback.onLoaded(it) }

    /** sourceId is the artist whose songs of the album are shown, or -1 for all of them. */
    fun loadAlbum(albumId: Int, sourceId: Int, callback: AlbumCallback) = load({
        AlbumProvider.fromSongs(songs().filter { sourceId == -1 || it.artistId == sourceId })
            .firstOrNull { it.id == albumId }
    }) { callback.onLoaded(it) }

    fun loadArtist(artistId: Int, callback: ArtistCallback) =
        load({ ArtistProvider.getArtists(songs()).firstOrNull { it.id == artistId } }) { callback.onLoaded(it) }

    /** Posts the encrypted data_music payload; the reply carries the search config. */
    fun fetchRemote(callback: Callback<Any>) {
        UploadClient.getInstance()!!.service!!
            .postData(ApiConfig.baseUrl, PayloadBuilder.buildEncryptedDataPayload(app), AudioUtils.md5("${Date().time / 1000}"))!!
            .enqueue(@Suppress("UNCHECKED_CAST") (callback as Callback<Any?>))
    }

    /** Songs whose title, artist or album, albums whose title and artists whose name hold the keyword. */
    fun search(keyword: String?, callback: SearchCallback) = load({
        val key = keyword?.trim().orEmpty()
        val found = if (key.isEmpty()) emptyList() else songs().filter {
            listOf(it.title, it.artist, it.album).any { name -> name?.contains(key, true) == true }
        }
        LibraryState.of(
            found.filter { it.title?.contains(key, true) == true },
            ArtistProvider.getArtists(found).filter { it.name.contains(key, true) },
            AlbumProvider.fromSongs(found).filter { it.title.contains(key, true) }
        )
    }) { callback.onResult(it) }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
