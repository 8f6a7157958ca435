/*
 * Backs the song screens. Device songs and a favorite are loaded from SongRepository callbacks
 * into LiveData. Queue and favorite edits go straight to the repository with the caller's
 * callback, or for markFavorite with a wrapper around it. Online search builds a URL from the
 * App's search templates, fetches it through Retrofit, turns the body back into JSON and parses
 * each item into a Song with parseSongs. nextHref is kept between calls so a later LOADING_MORE
 * search can continue from it. The init block runs after all property initializers, so the state
 * fields are idle before the search guard's non-null assertions read them.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.callback.ActionCallback
import app.callback.listener.BooleanCallback
import app.callback.listener.CollectionCallback
import app.callback.listener.FavoriteCallback
import app.callback.listener.SongListListener
import app.remote.config.SongRepository
import app.ui.state.LoadStatus
import app.ui.state.NameListState
import app.ui.state.SongsState
import app.util.AudioUtils
import com.google.gson.Gson
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.data.model.FavoriteSong
import com.brilalia.volumebooster.data.model.Song
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder

class SongViewModel(application: Application) : AndroidViewModel(application) {
  /**
   * Stays 100 until a search response overwrites it; a response without total_results sets it to
   * 0, because optInt defaults to 0.
   */
  var totalResults: Int = 100
    private set
  /**
   * Empty until the first response; a LOADING_MORE search made while it is empty uses
   * searchNextUrl alone as its URL.
   */
  var nextHref: String = ""
    private set
  private val repository = SongRepository(application)
  val songsLiveData = MutableLiveData<List<Song>>()
  val favoriteLiveData = MutableLiveData<FavoriteSong>()
  private val playbackState = MutableLiveData<SongsState>()
  val searchState = MutableLiveData<SongsState>()
  private val trackState = MutableLiveData<NameListState>()
  /**
   * The cast requires the application to be an App; search and parseSongs read their URL templates
   * from it.
   */
  private val app: App = application as App

  fun loadSongs() {
    repository.loadDeviceSongs(object : SongListListener {
      override fun onLoaded(songList: List<Song>) {
        songsLiveData.value = songList
      }
    })
  }

  // Builds playable songs from the search response; on any error the songs parsed so far are returned
  fun parseSongs(jsonArray: JSONArray): List<Song> {
    val list = ArrayList<Song>()
    try {
      if (jsonArray.length() > 0) {
        for (i in 0 until jsonArray.length()) {
          val itemService = jsonArray.getJSONObject(i)
          if (itemService != null) {
            // A missing title or genre gives an empty string from optString, and an empty genre
            // falls back to Various Artists.
            val title = itemService.optString("title")
            var genre = itemService.optString("genre")
            if (genre == null || genre == "") {
              genre = "Various Artists"
            }
            itemService.optJSONObject("media")
            val id = itemService.optLong("id")
            // The numeric id replaces every {SONG_ID} in the template, e.g. id 42 puts 42 where
            // {SONG_ID} stood; a missing id becomes 0.
            val playUrl = app.searchPlayUrl!!.replace("{SONG_ID}", id.toString() + "", false)
            val playbackCount = itemService.optLong("playback_count")
            val likesCount = itemService.optLong("likes_count")
            // Hash of the decimal id string, stored in the Song next to the play URL.
            val hashId = AudioUtils.md5(id.toString() + "")
            // Items whose play URL comes out empty are dropped instead of added.
            if (playUrl != "") {
              list.add(
                Song(
                  -1,
                  title, 0, 0, 0, playUrl, 0, 0, genre, 0, genre, hashId, "",
                  playbackCount, likesCount, false,
                  true, ""
                )
              )
            }
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return list
  }

  fun saveSongs(songList: List<Song>, callback: ActionCallback?) {
    repository.updateSongList(songList, callback)
  }

  fun updateSong(song: Song?, callback: BooleanCallback?) {
    repository.insertSong(song, callback)
  }

  fun updateSongs(songs: List<Song>, callback: BooleanCallback?) {
    repository.insertSongs(songs, callback!!)
  }

  fun markFavorite(song: Song?, callback: BooleanCallback?) {
    repository.markFavorite(song!!, CompletionCallbackWrapper(callback))
  }

  fun removeFavorite(itemId: String?, callback: BooleanCallback?) {
    repository.unfavoriteSong(itemId!!, callback)
  }

  fun removeFromQueue(itemId: String?, callback: BooleanCallback?) {
    repository.removeFromQueue(itemId!!, callback)
  }

  fun loadQueue(listener: SongListListener?) {
    repository.loadQueue(listener!!)
  }

  fun loadFavorite(songId: String?) {
    repository.getFavoriteSong(songId, object : FavoriteCallback {
      override fun onLoaded(song: FavoriteSong?) {
        favoriteLiveData.value = song
      }
    })
  }

  fun findQueuedSong(itemId: String?, callback: CollectionCallback?) {
    repository.findQueuedSong(itemId!!, callback)
  }

  fun deleteSongs(songs: List<Song>, callback: BooleanCallback?) {
    repository.removeSongsFromQueue(songs, callback!!)
  }

  fun setFavorite(song: Song?, callback: BooleanCallback?) {
    repository.addFavorite(song, callback)
  }

  fun search(type: LoadStatus, keySearch: String) {
    if (app.searchUrl != null && app.searchUrl != "") {
      // Only one search request may run at a time
      if (searchState.value!!.status != LoadStatus.LOADING) {
        if (searchState.value!!.status != LoadStatus.LOADING_MORE) {
          if (searchState.value!!.status != LoadStatus.REFRESH) {
            // LOADING and REFRESH start a fresh query, with keySearch URL-encoded into
            // {KEY_SEARCH}, so "a b&c" becomes "a+b%26c". Any other type continues from nextHref
            // with searchNextUrl appended.
            val url = if (type == LoadStatus.LOADING || type == LoadStatus.REFRESH) {
              app.searchUrl!!.replace("{KEY_SEARCH}", URLEncoder.encode(keySearch, "UTF-8"), false)
            } else {
              nextHref + app.searchNextUrl
            }

            // The guard above checks this value, so while type is LOADING, LOADING_MORE or REFRESH
            // any further call is ignored until the response or failure replaces it.
            searchState.value = SongsState.withStatus(type)
            repository.fetchStreamInfo(url, object : Callback<Any> {
              override fun onFailure(
                call: Call<Any>,
                t: Throwable
              ) {
                searchState.value = SongsState.error()
              }

              override fun onResponse(
                call: Call<Any>,
                response: Response<Any>
              ) {
                // A null body, as on a non-2xx reply, becomes the text null, which JSONObject
                // rejects, so it ends in the error state.
                val json = Gson().toJson(response.body())
                try {
                  val ja = JSONObject(json)
                  totalResults = ja.optInt("total_results")
                  // The last page has no next_href, which leaves nextHref empty.
                  nextHref = ja.optString("next_href")
                  // optJSONArray returns null when collection is absent; passing that to
                  // parseSongs fails its non-null parameter check and lands in the generic catch.
                  val item = ja.optJSONArray("collection")
                  val songs = parseSongs(item)
                  // LOADING_MORE replies are tagged SUCCESS_MORE; every other type, REFRESH
                  // included, is reported as SUCCESS.
                  if (type == LoadStatus.LOADING_MORE) {
                    searchState.value =
                      SongsState.of(LoadStatus.SUCCESS_MORE, songs, 1, 1)
                  } else {
                    searchState.value = SongsState.of(LoadStatus.SUCCESS, songs, 1, 1)
                  }
                } catch (e: JSONException) {
                  searchState.value = SongsState.error()
                } catch (e: Exception) {
                  searchState.value = SongsState.error()
                  e.printStackTrace()
                }
              }
            })
          }
        }
      }
    } else {
      // A missing or empty searchUrl fails at once, without any request.
      searchState.value = SongsState.error()
    }
  }

  // Always reports success to the wrapped callback, whatever the result
  internal class CompletionCallbackWrapper(private val callback: BooleanCallback?) :
    BooleanCallback {
    override fun onResult(success: Boolean) {
      callback?.onResult(true)
    }
  }

  init {
    playbackState.value = SongsState.idle()
    searchState.value = SongsState.idle()
    trackState.value = NameListState.idle()
  }
}
