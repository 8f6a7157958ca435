/*
 * Plays a Song through a single AudioPlayer and reports each state change to the PlayerListener as
 * a PlaybackStateCompat carrying the position and the allowed actions. Local songs go straight to
 * playUrl, while remote songs take two chained network lookups: the source is resolved into a list
 * of Track, then the first track's chosen transcoding is resolved into a stream URL that is handed
 * to playUrl. playbackState, forceReload, currentUrl and seekPosition are shared between the
 * methods: updateState writes the state and sets forceReload on STOPPED, and playUrl reads them to
 * choose between resuming the loaded source and loading a new one. Preparation is asynchronous:
 * onPlayed calls prepareAsync, and onPrepared starts the audio.
 */
package app.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.PowerManager
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import app.network.stream.UrlServiceClient
import app.util.AppPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.devbrackets.android.exomedia.AudioPlayer
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener
import es.dmoral.toasty.Toasty
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.model.track.Format
import com.brilalia.volumebooster.data.model.track.Track
import com.brilalia.volumebooster.data.model.track.Transcoding
import com.brilalia.volumebooster.services.MusicService
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SongPlayer(context: Context?, private val listener: PlayerListener) :
    PlayerAdapter(context!!), OnCompletionListener, OnErrorListener,
    OnPreparedListener, OnSeekCompletionListener, OnBufferUpdateListener {

    private var player: AudioPlayer? = null
    private var currentSong: Song? = null

    private val gson = Gson()
    /**
     * The context passed in must be a MusicService whose application is an App, or this cast
     * throws during construction.
     */
    private val app: App = (this.context as MusicService).application as App
    /**
     * The last state given to updateState, except that playUrl sets STOPPED here directly without
     * notifying the listener.
     */
    private var playbackState = PlaybackStateCompat.STATE_NONE
    /**
     * Set by every STOPPED update and by resume; playUrl clears it and reloads even when the URL
     * is unchanged.
     */
    private var forceReload = false
    /**
     * A value of -1 means no seek is pending; while it is 0 or more, updateState reports it as the
     * position, and it is cleared once PLAYING is reported.
     */
    private var seekPosition = -1

    /**
     * The URL last loaded by playUrl; fetchSongUrl nulls it together with currentFormat, so
     * downloadUrl returns null until a remote song is resolved again.
     */
    private var currentUrl: String? = null
    private var currentFormat: Format ? = null

    /**
     * Kept so that pausing, stopping or a new fetch can cancel the lookups, and so that onFailure
     * can ignore calls that have been replaced.
     */
    private var trackCall: Call<Any>? = null
    private var urlCall: Call<Any>? = null

    init {
        initPlayer()
    }

    /**
     * The song must not be null; a non-remote song's sourceUrl is played directly, as a file path
     * for local songs.
     */
    override fun setSong(song: Song?){
        currentSong = song

        if (song!!.isRemote) {
            fetchSongUrl(song.sourceUrl)
         }
        else {
            playUrl(song.sourceUrl)
        }
    }

    /**
     * Returns currentUrl only when the playlist filled by fetchSongUrl is non-empty, its first
     * track isPlayable, and the chosen format's protocol is "progressive"; an HLS-only track, for
     * example, yields null.
     */
    override val downloadUrl: String? get() {
        val result = playlist
        if (result != null && result.isNotEmpty() && currentFormat != null) {
            if (result[0].isPlayable && currentFormat?.protocol == "progressive") {
                return currentUrl
            }
        }
        return null
    }

    override val currentPosition: Long get() {
        return player?.currentPosition ?: 0
    }

    override val duration: Long get() {
        return player?.duration ?: 0
    }

    /**
     * If the player is not playing, the target is kept in seekPosition so that the following state
     * reports show it instead of a stale player position, until PLAYING clears it.
     */
    override fun seekTo(position: Long) {
        player?.let {
            if (!it.isPlaying) {
                seekPosition = position.toInt()
            }

            it.seekTo(position)
            updateState(playbackState)
        }
    }

    override fun setVolume(volume: Float) {
        player?.setVolume(volume, volume)
    }

    override val isPlaying: Boolean get() {
        return player != null && player!!.isPlaying
    }

    override val audioSessionId: Int get() {
        return player?.audioSessionId ?: -1
    }

    /**
     * Does nothing at position 0; otherwise it forces the next playUrl to reload the source and
     * reports PAUSED.
     */
    fun resume() {
        if (currentPosition > 0) {
            forceReload = true
            listener.onStart()
            updateState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    /**
     * Pauses only when audio is actually playing; for remote songs it also cancels both pending
     * lookups, so a resolve in flight does not go on to load a stream.
     */
    override fun onPaused() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
                updateState(PlaybackStateCompat.STATE_PAUSED)
            }
        }

        val song = currentSong
        if (song != null && song.isRemote) {
            trackCall?.cancel()
            urlCall?.cancel()
        }
    }

    override fun onStopped() {
        // STOPPED is reported first, which sets forceReload, before the player is stopped.
        updateState(PlaybackStateCompat.STATE_STOPPED)
        player!!.stopPlayback()

        val song = currentSong
        if (song != null && song.isRemote) {
            trackCall?.cancel()
            urlCall?.cancel()
        }
    }

    override fun onPlayed() {
        player?.let {
            if (!it.isPlaying) {
                // From PAUSED, playback continues. From any other state, BUFFERING is reported
                // before prepareAsync(); an IllegalStateException from it reports STOPPED instead.
                if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
                    listener.onDurationChanged(duration)
                    updateState(PlaybackStateCompat.STATE_PLAYING)
                    it.start()
                }
                else {
                    try {
                        updateState(PlaybackStateCompat.STATE_BUFFERING)
                        it.prepareAsync()
                    } catch (ex: IllegalStateException) {
                        updateState(PlaybackStateCompat.STATE_STOPPED)
                    }
                }
            }
        }
    }

    override fun onBufferingUpdate(percent: Int) {
    }

    /**
     * Reports STOPPED, which makes the next playUrl reload the source, shows an error toast and
     * returns true.
     */
    override fun onError(e: Exception?): Boolean {
        updateState(PlaybackStateCompat.STATE_STOPPED)
        Toasty.error(context, R.string.file_error, Toast.LENGTH_SHORT).show()
        return true
    }

    override fun onPrepared() {
        // The listener gets the duration before PLAYING is reported and start() is called.
        listener.onDurationChanged(duration)
        updateState(PlaybackStateCompat.STATE_PLAYING)
        player!!.start()
    }

    override fun onCompletion() {
        listener.onPlaybackCompleted()
    }

    override fun onSeekComplete() {
    }

    /**
     * Creates the player only once, registers this object for every player callback, and holds a
     * partial wake lock so that the CPU keeps running during playback.
     */
    private fun initPlayer() {
        if (player == null) {
            player = AudioPlayer(context)

            player?.let {
                it.setOnErrorListener(this)
                it.setOnPreparedListener(this)
                it.setOnCompletionListener(this)
                it.setOnSeekCompletionListener(this)
                it.setOnBufferUpdateListener(this)

                it.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
        }
    }

    /**
     * Same URL with no forced reload: if not playing and not BUFFERING, play() is called; if
     * BUFFERING, nothing happens because a prepare is already in flight; if playing, only the
     * duration is re-sent. Any other case rewinds, clears the saved time position, stops the
     * player and loads the new source.
     */
    private fun playUrl(url: String) {
        // reload unless the url is the one already loaded
        var reset = currentUrl == null || (url != currentUrl)

        if (forceReload) {
            forceReload = false
            reset = true
        }

        if (!reset) {
            if (!isPlaying) {
                if (playbackState != PlaybackStateCompat.STATE_BUFFERING) {
                    play()
                }
            }
            else {
                listener.onDurationChanged(duration)
            }
        }
        else {
            player!!.seekTo(0)
            AppPrefs.from(context).setTimePos(0)

            // Set without notifying the listener, so that onPlayed sees a state other than PAUSED
            // and prepares the new source instead of calling start().
            playbackState = PlaybackStateCompat.STATE_STOPPED
            player!!.stopPlayback()
            currentUrl = url

            // Only local songs are checked on disk; remote stream URLs go straight to
            // setDataSource().
            if (currentSong!!.isLocal) {
                val file = File(url)

                // A missing local file shows file_not_found and reports STOPPED; the path never
                // reaches setDataSource().
                if (!file.exists()) {
                    updateState(PlaybackStateCompat.STATE_STOPPED)
                    player!!.stopPlayback()
                    Toasty.error(context, R.string.file_not_found, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            try {
                // Any exception here reports STOPPED, so the next playUrl reloads.
                player!!.setDataSource(Uri.parse(url))
            }
            catch (ex: Exception) {
                updateState(PlaybackStateCompat.STATE_STOPPED)
                player!!.stopPlayback()
                return
            }

            play()
        }
    }

    /**
     * Example: with seekPosition 5000, a PAUSED report carries 5000 and keeps it, and the next
     * PLAYING report carries 5000 and resets it to -1. Later reports read the player's position,
     * or 0 without a player, at speed 1.0 and stamped with elapsedRealtime.
     */
    private fun updateState(state: Int) {
        playbackState = state

        // Every STOPPED update sets forceReload, so the next playUrl reloads from scratch.
        if (state == PlaybackStateCompat.STATE_STOPPED) {
            forceReload = true
        }

        var position: Long = seekPosition.toLong()

        if (position >= 0) {
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                seekPosition = -1
            }
        }
        else {
            position = player?.currentPosition ?: 0
        }

        val builder = PlaybackStateCompat.Builder()
        builder.setActions(getActions())
        builder.setState(state, position, 1.0f, SystemClock.elapsedRealtime())

        listener.onPlaybackStateChanged(builder.build())
    }

    /**
     * Reads playbackState, which updateState has already set, so the actions match the state being
     * reported; for example, PAUSED adds PLAY and STOP to the four base actions.
     */
    private fun getActions(): Long {
        var actions: Long = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS

        if (playbackState == PlaybackStateCompat.STATE_STOPPED) {
            actions = actions or (PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE)
        }

        else if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
            actions = actions or (PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_STOP)
        }

        else if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            actions = actions or (PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_SEEK_TO)
        }
        else {
            actions = actions or (PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP)
        }

        return actions
    }

    /**
     * Rewinds, clears the saved time position, then goes through onStopped, which reports STOPPED
     * and cancels the lookups of a remote song.
     */
    private fun resetPlayback(message: String?) {
        player!!.seekTo(0)
        AppPrefs.from(context).setTimePos(0)
        onStopped()
    }

    /**
     * Picks the first transcoding whose protocol is "progressive", or else the first one: [hls,
     * progressive, progressive] gives index 1, and [hls] gives index 0. media, transcodings and
     * each format must be non-null, and the list must be non-empty.
     */
    private fun pickProgressiveFormat(track: Track): Transcoding {
        val transcodings = track.media!!.transcodings!!
        val size = transcodings.size
        var index = -1

        for (i in 0 until size) {
            val transcoding = transcodings[i]

            if (transcoding.format!!.protocol == "progressive") {
                index = i
                break
            }
        }

        return if (index >= 0) transcodings[index] else transcodings[0]
    }

    /**
     * Starts a remote song from a clean state: it clears the URL and format, stops playback,
     * cancels earlier lookups, then reports BUFFERING while the track list is fetched.
     */
    private fun fetchSongUrl(url: String) {
        currentUrl = null
        currentFormat = null

        resetPlayback(null)

        if (trackCall != null) {
            trackCall!!.cancel()
        }

        if (urlCall != null) {
            urlCall!!.cancel()
            urlCall = null
        }

        updateState(PlaybackStateCompat.STATE_BUFFERING)

        // Stored before enqueue, so that the identity check in onFailure matches only this
        // request.
        trackCall = UrlServiceClient(url).service!!.resolveUrl(url)

        trackCall!!.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // The body is re-serialised to JSON and read as a list of Track. Only the first
                // track is resolved; an empty or null list, or a reply that is no list, stops
                // playback.
                val json = Gson().toJson(response.body())

                try {
                    val tracksType = object : TypeToken<List<Track>>() {}.type
                    playlist = gson.fromJson(json, tracksType)

                    if (playlist != null) {
                        if (playlist!!.isNotEmpty()) {
                            resolveTrack(playlist!![0])
                        }
                        else {
                            resetPlayback(null)
                        }
                    }
                    else {
                        resetPlayback(null)
                    }
                }
                catch (ex: Exception) {
                    resetPlayback(ex.message)
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // A call that a newer song replaced was cancelled; its failure is not this song's.
                if (call === trackCall) resetPlayback(t.message)
            }
        })
    }

    /**
     * A track without transcodings resets playback. Otherwise states report position 0 until
     * PLAYING, and the transcoding URL, with client_id appended as a query parameter, is resolved
     * to a JSON object whose "url" field is the stream to play.
     */
    private fun resolveTrack(track: Track) {
        val media = track.media

        if (media != null && media.transcodings != null && !media.transcodings!!.isEmpty()) {
            seekPosition = 0
            AppPrefs.from(context).setTimePos(0)
            player!!.seekTo(0)

            val transcoding = pickProgressiveFormat(track)
            currentFormat = transcoding.format

            val url = "${transcoding.url}?client_id=${app.clientId}"
            urlCall = UrlServiceClient(url).service!!.resolveUrl(url)

            urlCall!!.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val json = Gson().toJson(response.body())

                    try {
                        // optString gives an empty string when "url" is absent, and that case
                        // resets playback.
                        val streamUrl = JSONObject(json).optString("url")

                        if (streamUrl != null && streamUrl.isNotEmpty()) {
                            playUrl(streamUrl)
                        }
                        else {
                            resetPlayback(null)
                        }
                    }
                    catch (ex: JSONException) {
                        ex.printStackTrace()
                        resetPlayback(ex.message)
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    if (call === urlCall) resetPlayback(t.message)
                }
            })
        }
        else {
            resetPlayback(null)
        }
    }
}
