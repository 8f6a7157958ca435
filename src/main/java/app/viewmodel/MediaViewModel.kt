/*
 * Exposes music library data to the UI as LiveData. Each load method hands MusicLoader an
 * anonymous listener that writes its result into the matching field, so observers see the newest
 * value. fetchRemote and search follow the same path, but fetchRemote also posts request status
 * and search drops null results. The init block at the end runs after all property initializers,
 * so loadingState and requestState are idle before any method is called; the non-null assertions
 * in fetchRemote rely on that. The listeners call setValue, so they must be invoked on the main
 * thread.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.callback.listener.AlbumCallback
import app.callback.listener.ArtistCallback
import app.callback.listener.GenreListCallback
import app.callback.listener.SearchCallback
import app.callback.listener.SongListListener
import app.remote.config.MusicLoader
import app.ui.state.ItemListState
import app.ui.state.LibraryState
import app.ui.state.LoadStatus
import app.ui.state.MessageState
import com.google.gson.Gson
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.data.model.Genre
import com.brilalia.volumebooster.data.model.Song
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MediaViewModel(application: Application) : AndroidViewModel(application) {
  private val repository = MusicLoader(application)
  val albumLiveData = MutableLiveData<Album?>()
  val artistLiveData = MutableLiveData<Artist?>()
  val genresLiveData = MutableLiveData<List<Genre>>()
  val albumSongs = MutableLiveData<List<Song>>()
  val artistSongs = MutableLiveData<List<Song>>()
  val searchResult = MutableLiveData<LibraryState>()
  val requestState = MutableLiveData<MessageState<*>>()
  private val loadingState = MutableLiveData<ItemListState>()

  fun loadGenres() {
    repository.loadGenres(object : GenreListCallback {
      override fun onLoaded(genres: List<Genre>) {
        genresLiveData.value = genres
      }
    })
  }

  /**
   * albumSongs and artistSongs are filled by different repository calls (loadSongs and
   * loadSongsByType), so each list is observed separately.
   */
  fun loadAlbumSongs(albumId: Int) {
    repository.loadSongs(albumId, object : SongListListener {
      override fun onLoaded(songs: List<Song>) {
        albumSongs.value = songs
      }
    })
  }

  fun loadArtistSongs(artistId: Int) {
    repository.loadSongsByType(artistId, object : SongListListener {
      override fun onLoaded(songs: List<Song>) {
        artistSongs.value = songs
      }
    })
  }

  fun loadAlbum(albumId: Int, sourceId: Int) {
    repository.loadAlbum(albumId, sourceId, object : AlbumCallback {
      // A null album is posted as is, so observers of albumLiveData must handle null.
      override fun onLoaded(album: Album?) {
        albumLiveData.value = album
      }
    })
  }

  fun loadArtist(artistId: Int) {
    repository.loadArtist(artistId, object : ArtistCallback {
      override fun onLoaded(artist: Artist?) {
        artistLiveData.value = artist
      }
    })
  }

  fun fetchRemote(status: LoadStatus?) {
    // Skip the request while a load or refresh is already running
    if (loadingState.value!!.status != LoadStatus.LOADING) {
      if (loadingState.value!!.status != LoadStatus.REFRESH) {
        // The caller's status is posted before the request starts, and the error or success state
        // from the callback later replaces it.
        requestState.value = MessageState.withStatus(status)
        repository.fetchRemote(object : Callback<Any> {
          override fun onFailure(
            call: Call<Any>,
            t: Throwable
          ) {
            // onResponse also reaches this with an HttpException, so transport failures and HTTP
            // errors end in the same error state.
            requestState.value = MessageState.error(t)
          }

          override fun onResponse(
            call: Call<Any>,
            response: Response<Any>
          ) {
            // A non-2xx response, whose body is null, is posted as an error.
            if (!response.isSuccessful) return onFailure(call, HttpException(response))
            // The body is turned back into a JSON string with Gson, so MessageState.success
            // carries text rather than the parsed object.
            val json = Gson().toJson(response.body())
            requestState.value = MessageState.success(json)
          }
        })
      }
    }
  }

  fun search(keyword: String?) {
    repository.search(keyword, object : SearchCallback {
      override fun onResult(result: LibraryState?) {
        // A null result leaves the previous searchResult in place instead of clearing it.
        if (result != null) {
          searchResult.value = result
        }
      }
    })
  }

  init {
    loadingState.value = ItemListState.idle()
    requestState.value = MessageState.idle()
  }
}
