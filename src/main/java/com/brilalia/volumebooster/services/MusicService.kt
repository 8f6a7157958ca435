/*
 * Runs a MediaBrowserServiceCompat that plays a song queue read through SongDao, publishes
 * metadata and playback state on a MediaSessionCompat, and keeps a media notification in the
 * foreground while playing. onLoadChildren loads the songs on a background task and fills songs
 * and metadataList together, so position i in one matches position i in the other. SessionCallback
 * turns transport controls and custom actions into changes of currentIndex, stores them in
 * AppPrefs and drives SongPlayer through onPlay, onPrepare and an async artwork load.
 * PlaybackListener sends player events back into the notification and applies the repeat mode. A
 * separate path downloads one audio file at a time with PRDownloader, then registers it through
 * AudioUtils.
 */
package com.brilalia.volumebooster.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.DownloadModel
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.room.SongRoomDb
import com.brilalia.volumebooster.services.notification.DownloadNotificationManager
import com.brilalia.volumebooster.services.notification.MediaNotificationManager
import com.unity3d.services.core.misc.Utilities
import core.music.app.database.dao.SongDao
import app.player.PlayerListener
import app.player.PlayerAdapter
import app.player.SongPlayer
import app.util.AppPrefs
import app.util.AudioUtils
import core.music.app.utils.Constants
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList

class MusicService : MediaBrowserServiceCompat() {
    companion object {
        private val TAG = MusicService::class.java.simpleName
    }

    /**
     * Every client gets this one root, and onLoadChildren ignores the parent id, so every browse
     * request returns the whole queue.
     */
    private val rootId = "Root"
    /**
     * Holds one entry per song in the same order as songs; buildMetadata appends to it, and
     * createMediaMetadata and the notification code read it by currentIndex.
     */
    private val metadataList = ArrayList<MediaMetadataCompat>()

    /**
     * These lateinit fields are set in onCreate; the receiver, callbacks and notification code
     * read them and would throw if reached before it.
     */
    private lateinit var mediaNotifier: MediaNotificationManager
    private lateinit var downloadNotifier: DownloadNotificationManager
    private lateinit var sessionCallback: SessionCallback
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var playbackController: PlayerAdapter
    private var preferences: AppPrefs? = null
    private var songDao: SongDao? = null
    private var loadTask: LoadSongsTask? = null
    private var songs: ArrayList<Song>? = null

    /**
     * Artwork for the current track only: onPlay clears it and the Glide callback sets it, so
     * createMediaMetadata attaches a bitmap only after the load for the current track finishes.
     */
    private var art: Bitmap? = null
    /**
     * Index into both songs and metadataList; it is restored from AppPrefs before the songs load,
     * which is why onPlay and onPrepare reset it to 0 when it falls outside the queue.
     */
    private var currentIndex = 0

    /**
     * A non-null value marks a download in progress; ACTION_START_DOWNLOAD refuses a new request
     * until a pause, completion, error or early exit sets it back to null.
     */
    private var downloadModel: DownloadModel? = null

    /**
     * Tracks whether the service has already asked to start itself as a foreground service, so
     * startForegroundService is called once per playing run.
     */
    private var foreground: Boolean = false

    /**
     * Broadcasts carrying PlayCountReporter.pauseAction pause playback through the session's own
     * transport controls, so the pause passes through SessionCallback.onPause like any other
     * client command.
     */
    private val pauseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaSession.controller.transportControls
                .pause()
        }
    }

    /**
     * Builds one metadata entry from a Song and appends it to metadataList as a side effect. The
     * media id fills both MEDIA_ID and MEDIA_URI, and ART_URI is always left null.
     */
    private fun buildMetadata(trackNumber: Long, song: Song): MediaMetadataCompat {
        val metadata = MediaMetadataCompat.Builder()
            .putLong(
                MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                trackNumber
            )
            .putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                song.duration()
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                song.artist()
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                song.mediaId()
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                null
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                song.title()
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                song.mediaId()
            )
            .build()
        // The append happens for every call, so whoever calls this is responsible for clearing
        // metadataList first when the whole list is rebuilt.
        metadataList.add(metadata)
        return metadata
    }

    /**
     * Returns browsable items for the songs while rebuilding metadataList in the same order.
     */
    private fun buildMediaItems(list: List<Song>): MutableList<MediaBrowserCompat.MediaItem> {
        val result: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        for (i in list.indices) {
            // Track numbers are 1-based: the third song in the list gets track number 3.
            val metadata = buildMetadata((i + 1).toLong(), list[i])
            // Metadata is added before this check, so a song with an empty media id still takes
            // its slot in metadataList and the indices stay aligned with songs, even though it is
            // left out of the returned items.
            if (list[i].mediaId() != null && list[i].mediaId().isNotEmpty()) {
                result.add(
                    MediaBrowserCompat.MediaItem(
                        metadata.description,
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                )
            }
        }
        return result
    }

    private interface SongsCallback {
        fun onSongsLoaded(list: List<Song>?)
    }

    /**
     * No client check is made: any package and uid receive the browser root.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot? {
        return MediaBrowserServiceCompat.BrowserRoot(rootId, null)
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Detaching lets the result be sent later from the background load; a null or empty list
        // is answered with an empty result.
        result.detach()
        // The callback runs on the main thread from onPostExecute, where it replaces the queue and
        // answers the detached result.
        loadTask = LoadSongsTask(object : SongsCallback {
            override fun onSongsLoaded(list: List<Song>?) {
                // Both lists are cleared together so the rebuild below starts them from zero and
                // keeps them the same length.
                metadataList.clear()
                songs!!.clear()

                if (!list.isNullOrEmpty()) {
                    songs!!.addAll(list)
                }
                result.sendResult(buildMediaItems(songs!!))
            }
        })
        // The thread pool executor lets this load run alongside other AsyncTasks, such as the one
        // in removeItems, rather than waiting behind them on the serial executor.
        loadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreate() {
        super.onCreate()
        preferences = AppPrefs.from(this)
        val roomDb = SongRoomDb.getInstance(this)
        // The DAO is kept for the background load and delete tasks.
        songDao = roomDb!!.songDao()

        songs = ArrayList()
        // The song list starts empty here and is filled only when a client calls onLoadChildren.
        currentIndex = preferences!!.getCurrentSong()

        // Create a new MediaSession.
        mediaSession = MediaSessionCompat(this, "MusicService")
        sessionCallback = SessionCallback()
        mediaSession.setCallback(sessionCallback)
        // These flags let the session receive hardware media buttons, transport controls and queue
        // commands.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                    or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)

        // Publishing the token lets browser clients connect to this session; the notification code
        // also passes it to the notification builder.
        sessionToken = mediaSession.sessionToken

        mediaNotifier = MediaNotificationManager(this)
        downloadNotifier = DownloadNotificationManager(this)
        // SongPlayer reports completion, state and duration changes back through PlaybackListener.
        playbackController = SongPlayer(this, PlaybackListener())

        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // can trigger the pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(pauseReceiver, IntentFilter(PlayCountReporter.pauseAction), Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(pauseReceiver, IntentFilter(PlayCountReporter.pauseAction))
    }


    /**
     * Loads the current song's artwork at screen size, then republishes that song's metadata with
     * the bitmap and refreshes the notification for the current playback state.
     */
    private fun loadCurrentArtAndMetadata() {
        // An index at or past the end of songs skips the load entirely, including the notification
        // refresh.
        if (songs!!.size > currentIndex) {
            val song = songs!![currentIndex]
            val screenSize = AudioUtils.getScreenSize(this)
            val glideRequest = GlideRequestBuilder.from(Glide.with(this), song)
            glideRequest.withContext(this)
            val loader = glideRequest.asBitmap().build()
            Utilities.runOnUiThread(Runnable {
                // The target asks Glide for a bitmap the size of the screen, taken from
                // AudioUtils.getScreenSize.
                val target: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>(
                    screenSize.x,
                    screenSize.y
                ) {
                    // On failure art stays as onPlay left it, normally null, so the metadata keeps
                    // no bitmap.
                    override fun onLoadFailed(
                        errorDrawable: Drawable?
                    ) {
                        super.onLoadFailed(errorDrawable)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // A recycled bitmap cannot be drawn, so it is treated like a missing one
                        // and art is cleared.
                        if (bitmap != null && !bitmap.isRecycled) {
                            art = bitmap
                            // createMediaMetadata indexes metadataList, and an index outside it
                            // throws IndexOutOfBoundsException, a RuntimeException; catching it
                            // lets the notification still refresh.
                            try {
                                // If we have a bitmap, create a full metadata object with it
                                val metadataWithArt = copyMetadataWithArtwork(createMediaMetadata(currentIndex))

                                // Update our list
                                metadataList[currentIndex] = metadataWithArt

                                // Update session metadata
                                mediaSession.setMetadata(metadataWithArt)
                            } catch (e: RuntimeException) {
                                // Still refresh the notification below
                            }
                        } else {
                            art = null
                        }

                        // Refresh the playback notification for the current state
                        val notificationController = NotificationController()
                        // Unlike PlaybackListener, this also treats BUFFERING like PLAYING, so a
                        // track still loading gets the foreground notification with its new
                        // artwork.
                        val state = mediaSession.controller.playbackState
                        if (state != null) {
                            when (state.state) {
                                PlaybackStateCompat.STATE_PAUSED -> notificationController
                                    .updatePlaybackNotification(
                                        state
                                    )

                                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> notificationController
                                    .startPlaybackForeground(
                                        state
                                    )

                                PlaybackStateCompat.STATE_STOPPED -> notificationController.stopPlayback(state)
                            }
                        }
                    }
                }
                // Starting the load from inside the posted Runnable keeps both the target creation
                // and the Glide request on the thread that Utilities.runOnUiThread uses.
                loader.into(target)
            })
        }
    }

    /**
     * Keeps the notification in step with the playback state: playing is foreground, paused is a
     * plain notification that can be dismissed, and stopped ends the service.
     */
    private inner class NotificationController {
        fun stopPlayback(state: PlaybackStateCompat?) {
            // Passing true removes the notification along with the foreground state; stopSelf then
            // ends the started service and the flag is reset so the next play starts it again.
            stopForeground(true)
            stopSelf()
            foreground = false
        }

        /**
         * Builds the notification from the current metadata entry; when currentIndex is outside
         * metadataList nothing is shown.
         */
        fun startPlaybackForeground(state: PlaybackStateCompat?) {
            if (metadataList.size > currentIndex && currentIndex >= 0) {
                val notification = mediaNotifier.buildNotification(
                    metadataList[currentIndex],
                    state!!, sessionToken!!
                )
                // The first time, the service starts itself with an intent so it keeps running
                // when clients unbind, then the flag stops repeat calls.
                if (!foreground) {
                    ContextCompat.startForegroundService(
                        this@MusicService,
                        Intent(
                            this@MusicService,
                            MusicService::class.java
                        )
                    )
                    foreground = true
                }
                // The same id is used in updatePlaybackNotification, so every call replaces the
                // one playback notification instead of adding another.
                startForeground(412, notification)
            }
        }

        /**
         * Used when paused: the service leaves the foreground but the notification is reposted
         * under the same id, so it stays visible.
         */
        fun updatePlaybackNotification(state: PlaybackStateCompat?) {
            if (metadataList.size > currentIndex && currentIndex >= 0) {
                // Passing false keeps the existing notification while the service leaves the
                // foreground.
                stopForeground(false)
                val notification = mediaNotifier.buildNotification(
                    metadataList[currentIndex],
                    state!!, sessionToken!!
                )
                mediaNotifier.getNotificationManager()!!
                    .notify(412, notification)
            }
        }
    }

    /**
     * Receives events from SongPlayer and turns them into notification updates, session state and
     * moving to the next track.
     */
    inner class PlaybackListener : PlayerListener() {
        private val notificationController = NotificationController()
        override fun onPlaybackCompleted() {
            super.onPlaybackCompleted()
            // The play count is reported only for a current song that requires a download and is
            // not playable, and it is sent with an empty second argument.
            if (songs!!.size > currentIndex && songs!![currentIndex].requiresDownload()) {
                if (!songs!![currentIndex].isPlayable()) {
                    PlayCountReporter.reportPlayCount(
                        this@MusicService,
                        songs!![currentIndex].itemId(), ""
                    )
                }
            }

            // REPEAT_MODE_ONE republishes the same song's metadata and restarts it from 0.
            if (preferences!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE) {
                mediaSession.setMetadata(createMediaMetadata(currentIndex))
                mediaSession.controller.transportControls.seekTo(0)
                mediaSession.controller.transportControls.play()
            } else if (preferences!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE) {
                // With REPEAT_MODE_NONE the queue does not wrap: with 3 songs and currentIndex 2
                // the track only seeks to 0, while at index 1 it moves on to index 2.
                if (currentIndex == songs!!.size - 1) {
                    mediaSession.controller.transportControls.seekTo(0)
                } else {
                    mediaSession.controller.transportControls.skipToNext()
                }
            } else {
                // Every other repeat mode skips ahead, and onSkipToNext wraps from the last song
                // back to the first.
                mediaSession.controller.transportControls.skipToNext()
            }
        }

        /**
         * BUFFERING and other states change no notification; every state is still published to the
         * session below.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            when (state.state) {
                PlaybackStateCompat.STATE_PAUSED -> notificationController
                    .updatePlaybackNotification(state)
                PlaybackStateCompat.STATE_PLAYING -> notificationController
                    .startPlaybackForeground(state)
                PlaybackStateCompat.STATE_STOPPED -> notificationController
                    .stopPlayback(state)
            }
            mediaSession.setPlaybackState(state)
        }

        override fun onDurationChanged(duration: Long) {
            if (songs!!.size > currentIndex) {
                // timePos takes the player's current position, while the value passed in becomes the
                // metadata duration.
                preferences!!.setTimePos(playbackController.currentPosition.toInt())
                // The stored entry is replaced too, so later copies such as the art update keep
                // the new duration.
                val metadataWithLength = copyMetadataWithLength(
                    createMediaMetadata(currentIndex), duration
                )
                metadataList[currentIndex] = metadataWithLength

                mediaSession.setMetadata(metadataWithLength)
            }
        }
    }

    /**
     * Rebuilds the entry at position from metadataList, copying the five string keys, duration and
     * track number. The current art bitmap is added only when art is non-null, so a bitmap held in
     * the stored entry is dropped otherwise. position must lie inside metadataList.
     */
    fun createMediaMetadata(position: Int): MediaMetadataCompat {
        val metadata = metadataList[position]
        val newMetadata = MediaMetadataCompat.Builder()
        for (key in arrayOf(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            MediaMetadataCompat.METADATA_KEY_ART_URI,
            MediaMetadataCompat.METADATA_KEY_TITLE,
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI
        )) {
            newMetadata.putString(key, metadata.getString(key))
        }
        newMetadata.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
        newMetadata.putLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
            metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
        )
        if (art != null) newMetadata.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ART, art
        )
        return newMetadata.build()
    }

    /**
     * Turns session commands into changes of currentIndex and player calls; each track change goes
     * through onPlay, which calls onPrepare and then hands the song to SongPlayer.
     */
    inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onSkipToPrevious() {
            if (songs!!.size > 0) {
                // Below 5000 ms into the track this moves to another track; otherwise the
                // current track restarts at 0.
                if (playbackController.currentPosition < 5000) {
                    // Shuffle draws random indices until one differs from currentIndex; with a
                    // single song the index is simply set to 0, since no other value could be
                    // drawn.
                    if (preferences!!.isShuffleOn()) {
                        if (songs!!.size == 1) {
                            currentIndex = 0
                        } else {
                            var newPosition: Int
                            do {
                                newPosition = AudioUtils.randomInt(0, songs!!.size - 1)
                            } while (newPosition == currentIndex)
                            currentIndex = newPosition
                        }
                        onPlay()
                    } else {
                        // Steps back one song, wrapping from the first to the last: with 4 songs,
                        // index 0 becomes 3 and index 2 becomes 1.
                        currentIndex = (if (currentIndex > 0) {
                            currentIndex
                        } else {
                            songs!!.size
                        }) - 1
                        // With one song there is no other track, so its metadata is republished
                        // and playback restarts from 0 through the transport controls instead of
                        // onPlay.
                        if (songs!!.size == 1) {
                            mediaSession.setMetadata(createMediaMetadata(currentIndex))
                            mediaSession.controller.transportControls.seekTo(0)
                            mediaSession.controller.transportControls.play()
                        } else {
                            onPlay()
                        }
                    }
                    // The new index and its item id are stored so the position survives a restart
                    // of the service.
                    preferences!!.setCurrentSong(currentIndex)
                    preferences!!.setItemId(songs!![currentIndex].itemId())
                } else playbackController.seekTo(0)
            } else {
                Toasty.error(this@MusicService, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                mediaSession.controller.transportControls.stop()
            }
        }

        /**
         * The session is deactivated along with the player, and onPrepare activates it again on
         * the next play.
         */
        override fun onStop() {
            playbackController.stop()
            mediaSession.setActive(false)
        }

        /**
         * Handles the app's own commands by action string; unknown actions are passed to super
         * only.
         */
        override fun onCustomAction(action: String, extra: Bundle) {
            super.onCustomAction(action, extra)
            when (action) {
                "com.brilalia.volumebooster.services.ACTION_GET_MEDIASESSIONID" -> {
                    // The reply is a broadcast with the same action and the player's audio session id stored
                    // under "ID".
                    val audioSessionId: Int = playbackController.audioSessionId
                    val intent = Intent("com.brilalia.volumebooster.services.ACTION_GET_MEDIASESSIONID")
                    val bundle = Bundle()
                    bundle.putInt("ID", audioSessionId)
                    intent.putExtras(bundle)
                    sendBroadcast(intent)

                }
                "com.brilalia.volumebooster.services.ACTION_INIT_QUEUE" -> {
                    // A paused session with a valid index only gets its saved position, duration
                    // and state republished; any other state, or none, prepares the current song
                    // again.
                    val state = mediaSession.controller.playbackState
                    if (state != null) {
                        if ((state.state == PlaybackStateCompat.STATE_PAUSED)
                            and (songs!!.size > currentIndex)
                        ) {
                            preferences!!.setTimePos(playbackController.currentPosition.toInt())
                            val metadata = createMediaMetadata(currentIndex)
                            val newMetadata =
                                copyMetadataWithLength(metadata, playbackController.duration)
                            metadataList[currentIndex] = newMetadata
                            mediaSession.setPlaybackState(state)
                            mediaSession.setMetadata(newMetadata)
                        } else {
                            onPrepare()
                        }
                    } else {
                        onPrepare()
                    }
                }
                "com.brilalia.volumebooster.services.ACTION_START_DOWNLOAD" -> {
                    // Only one download runs at a time, and a second request while downloadModel
                    // is set shows an error instead.
                    if (downloadModel != null) {
                        Toasty.error(this@MusicService, R.string.download_in_progress, Toast.LENGTH_SHORT).show()
                    } else {
                        downloadModel = extra.getSerializable("KEY_DOWNLOAD_MODEL") as DownloadModel
                        // For songs that need a download, or with no current song, the URL comes
                        // from the player's stream; without one the model is cleared so another
                        // request can be made.
                        if (currentIndex !in songs!!.indices || songs!![currentIndex].requiresDownload()) {
                            val url = playbackController.downloadUrl
                            if (url == null) {
                                Toasty.error(this@MusicService, R.string.file_not_available_2_download, Toast.LENGTH_SHORT).show()
                                downloadModel = null
                                return
                            }
                            downloadModel!!.setUrl(url)
                        }
                        startDownloadQueue()
                    }
                }
                "com.brilalia.volumebooster.services.ACTION_REMOVE_QUEUE" -> {
                    // Item ids to remove arrive as a string list under "ITEM_ID".
                    removeItems(extra.getStringArrayList("ITEM_ID"))
                }
                "com.brilalia.volumebooster.services.ACTION_ITEM_CLICK" -> {
                    // An index outside the queue falls back to the first song; an empty queue is
                    // left to onPlay.
                    currentIndex = if (extra.getInt("INDEX") in songs!!.indices) extra.getInt("INDEX") else 0
                    preferences!!.setCurrentSong(currentIndex)
                    if (songs!!.isNotEmpty()) preferences!!.setItemId(songs!![currentIndex].itemId())
                    onPlay()
                }
                "com.brilalia.volumebooster.services.ACTION_PLAY_BY_ITEM_ID" -> {
                    // Looks the song up by id(), not itemId(), and falls back to the first song
                    // when no id matches: with ids 7, 9 and 12, ITEM_ID 9 selects index 1.
                    currentIndex = 0
                    val id = extra.getLong("ITEM_ID")
                    for (i in songs!!.indices) {
                        if (id == songs!![i].id()) {
                            currentIndex = i
                            break
                        }
                    }
                    preferences!!.setCurrentSong(currentIndex)
                    if (songs!!.isNotEmpty()) preferences!!.setItemId(songs!![currentIndex].itemId())
                    onPlay()
                }
            }
        }

        override fun onPause() {
            playbackController.pause()
        }

        /**
         * An empty queue shows an error and stops the player, and an index outside the queue is
         * reset to the first song before playing.
         */
        override fun onPlay() {
            if (songs == null || songs!!.isEmpty()) {
                Toasty.error(this@MusicService, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                playbackController.stop()
                return
            }
            if (currentIndex < 0 || currentIndex >= songs!!.size) {
                currentIndex = 0
                preferences!!.setCurrentSong(currentIndex)
                preferences!!.setItemId(songs!![currentIndex].itemId())
            }
            // Nothing plays until metadataList has entries, that is until onLoadChildren or
            // removeItems has rebuilt it.
            if (metadataList.size > 0) {
                // Clearing art first keeps the previous track's bitmap off the new track's
                // metadata until its own artwork loads.
                art = null
                onPrepare()
                playbackController.setSong(songs!![currentIndex])
            }
        }

        override fun onPrepare() {
            // With no songs loaded this does nothing, so the session stays as it was.
            if (songs != null && !songs!!.isEmpty()) {
                if (currentIndex < 0 || currentIndex >= songs!!.size) {
                    currentIndex = 0
                    preferences!!.setCurrentSong(currentIndex)
                    preferences!!.setItemId(songs!![currentIndex].itemId())
                }

                // If index is in range update metadata and update the mediaSession
                if (currentIndex >= 0 && metadataList.size > 0) {

                    // Update the song duration tracker
                    preferences!!.setTimePos(0)

                    // Generate metadata needed for mediaBrowser updates
                    val metadata = createMediaMetadata(currentIndex)

                    // Publish the metadata to the session
                    mediaSession.setMetadata(metadata)

                    // Activate the session if it is not active yet
                    if (!mediaSession.isActive) mediaSession.setActive(true)

                    // The artwork load finishes later and publishes the metadata again, this time
                    // with the bitmap, then refreshes the notification.
                    loadCurrentArtAndMetadata()
                }
            }
        }

        override fun onSeekTo(pos: Long) {
            playbackController.seekTo(pos)
        }

        /**
         * Mirrors onSkipToPrevious without the 5000 ms rule: shuffle picks a different random
         * index, otherwise the index moves forward.
         */
        override fun onSkipToNext() {
            if (songs!!.size > 0) {
                if (preferences!!.isShuffleOn()) {
                    if (songs!!.size == 1) {
                        currentIndex = 0
                    } else {
                        var newPosition: Int
                        do {
                            newPosition = AudioUtils.randomInt(0, songs!!.size - 1)
                        } while (newPosition == currentIndex)
                        currentIndex = newPosition
                    }
                    onPlay()
                } else {
                    // The modulo wraps past the end: with 3 songs, index 2 becomes 0 and index 0
                    // becomes 1.
                    currentIndex = (currentIndex + 1) % songs!!.size
                    if (currentIndex >= songs!!.size) {
                        currentIndex = songs!!.size - 1
                    }
                    // A single-song queue restarts in place instead of going through onPlay, as in
                    // onSkipToPrevious.
                    if (songs!!.size == 1) {
                        mediaSession.setMetadata(createMediaMetadata(currentIndex))
                        mediaSession.controller.transportControls.seekTo(0)
                        mediaSession.controller.transportControls.play()
                    } else {
                        onPlay()
                    }
                }
                preferences!!.setCurrentSong(currentIndex)
                preferences!!.setItemId(songs!![currentIndex].itemId())
            } else {
                Toasty.error(this@MusicService, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                mediaSession.controller.transportControls.stop()
            }
        }
    }

    /**
     * Metadata with artwork.
     */
    private fun copyMetadataWithArtwork(metadata: MediaMetadataCompat): MediaMetadataCompat {
        // Copies the same keys as createMediaMetadata, but always writes the art field, even when
        // it is null.
        return MediaMetadataCompat.Builder()
            .putLong(
                MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
            )
            .putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            ) // Set the artwork.
            .putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                art
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
            )
            .build() // Build.
    }

    /**
     * Unlike createMediaMetadata, this keeps the bitmap already stored in metadata instead of the
     * art field.
     */
    private fun copyMetadataWithLength(metadata: MediaMetadataCompat, duration: Long): MediaMetadataCompat {
        // Every key is copied unchanged except the duration, which takes the value passed in.
        return MediaMetadataCompat.Builder()
            .putLong(
                MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
            )
            .putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                duration
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            )
            .putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
            )
            .putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
            ) // Build.
            .build()
    }

    /**
     * Unregisters the pause receiver, releases the notifier, stops the player and releases the
     * session.
     */
    override fun onDestroy() {
        unregisterReceiver(pauseReceiver)
        mediaNotifier.release()
        playbackController.stop()
        mediaSession.release()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Downloads the file described by downloadModel into Constants.FOLDER_ALL_AUDIO and passes it
     * to applyFileAsSound; every exit path sets downloadModel back to null, apart from the
     * progress and cancel callbacks.
     */
    private fun startDownloadQueue() {
        val downloadDir = Constants.FOLDER_ALL_AUDIO
        // Spaces in the name become underscores and ".mp3" is added: "My Song" is saved as
        // "My_Song.mp3".
        val fileName = downloadModel!!.name().replace(" ".toRegex(), "_") + ".mp3"
        val savedFile = File(downloadDir + File.separator + fileName)
        // The resolved file must sit below the download folder; a name whose path leads outside it
        // ends the request with an error.
        if (!isInsideFolder(File(downloadDir + File.separator), savedFile)) {
            Toasty.error(this@MusicService, R.string.download_failed, Toast.LENGTH_SHORT).show()
            downloadModel = null
            return
        }
        // An existing file with the same name is used as it is, without downloading it again.
        if (savedFile.exists()) {
            applyFileAsSound(savedFile)
            downloadModel = null
            return
        }
        Toasty.info(this, R.string.added_to_download_queue, Toast.LENGTH_SHORT).show()
        val downloadRequest =
            PRDownloader.download(downloadModel!!.url(), downloadDir, fileName).build()
        downloadRequest.setOnStartOrResumeListener { }
        // A paused download frees the single download slot, so a new request can be made.
        downloadRequest.setOnPauseListener(object : OnPauseListener {
            override fun onPause() {
                downloadModel = null
            }
        })
        // Cancelling changes no state here, and downloadModel stays set.
        downloadRequest.setOnCancelListener(object : OnCancelListener { override fun onCancel() {} })
        downloadRequest.setOnProgressListener(object : OnProgressListener {
            override fun onProgress(update: Progress) {
                // Progress is the whole percentage of bytes received: 512 of 2048 bytes gives 25.
                val progress = (update.currentBytes * 100 / update.totalBytes).toInt()
                // The notification is refreshed only when the whole percentage changes, not on
                // every callback.
                if (downloadModel!!.progress() != progress) {
                    showProgressNotification(progress)
                    downloadModel!!.setProgress(progress)
                }
            }
        })
        downloadRequest.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                val file = File(downloadDir + File.separator + fileName)
                applyFileAsSound(file)
                // Clears the progress notification, which showProgressNotification posts under the
                // same id.
                downloadNotifier.getNotificationManager()!!.cancel(234)
                downloadModel = null
            }

            override fun onError(error: Error) {
                Toasty.error(this@MusicService, R.string.download_failed, Toast.LENGTH_SHORT).show()
                // A partly written file is deleted so the existence check in startDownloadQueue
                // does not later reuse it.
                val file = File("$downloadDir/$fileName")
                if (file.exists()) {
                    file.delete()
                }
                downloadModel = null
            }
        })
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the
     * parents of the file are walked up toward the folder.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val base = folder.canonicalFile
        var parent = file.canonicalFile.parentFile
        while (parent != null) {
            if (parent == base) return true
            parent = parent.parentFile
        }
        return false
    }

    /**
     * Each update reposts under one id, replacing the previous percentage, with the app name as
     * title and text such as "25%".
     */
    private fun showProgressNotification(progress: Int) {
        val notification = downloadNotifier.buildNotification(getString(R.string.app_name), "$progress%", progress)
        downloadNotifier.getNotificationManager()!!.notify(234, notification)
    }

    /**
     * Types 0, 1 and 2 register the file through AudioUtils.insertAudioFile with that type and
     * true, then report success or failure with the ringtone, alarm or notification strings.
     */
    private fun applyFileAsSound(file: File) {
        val type = downloadModel!!.type()
        when (type) {
            0 -> {
                if (AudioUtils.insertAudioFile(downloadModel!!.name(), getString(R.string.app_name), getString(R.string.app_name),
                        this@MusicService, file, downloadModel!!.type(), true
                )) Toasty.success(this, R.string.success_set_ringtone, Toast.LENGTH_SHORT).show()
                else Toasty.error(this, R.string.fail_set_ringtone, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                if (AudioUtils.insertAudioFile(downloadModel!!.name(), getString(R.string.app_name), getString(R.string.app_name),
                        this@MusicService, file, downloadModel!!.type(), true
                )) Toasty.success(this, R.string.success_set_alarm, Toast.LENGTH_SHORT).show()
                else Toasty.error(this, R.string.fail_set_alarm, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                if (AudioUtils.insertAudioFile(downloadModel!!.name(), getString(R.string.app_name), getString(R.string.app_name),
                        this@MusicService, file, downloadModel!!.type(), true
                )) Toasty.success(this, R.string.success_set_notification, Toast.LENGTH_SHORT).show()
                else Toasty.error(this, R.string.fail_set_notification, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any other type shows success first, then inserts the file with type 0 and false,
                // and ignores the result.
                Toasty.success(this, R.string.save_ringtone_successfully, Toast.LENGTH_SHORT).show()
                AudioUtils.insertAudioFile(downloadModel!!.name(), getString(R.string.app_name), getString(R.string.app_name),
                        this, file, 0, false
                )
            }
        }
    }

    /**
     * Deletes the given item ids from the database, removes the same songs from the queue, then
     * rebuilds metadataList and picks a current song again.
     */
    private fun removeItems(itemIds: ArrayList<String>?) {
        object : AsyncTask<Void, Void, Boolean>() {
            /**
             * Runs off the main thread: rows are deleted by item id. Matching songs are removed
             * from the in-memory list afterwards, on the main thread that reads it.
             */
            override fun doInBackground(vararg voids: Void): Boolean {
                // A null or empty list deletes nothing, and the task still reports true.
                if (itemIds != null && !itemIds.isEmpty()) {
                    for (item in itemIds) {
                        songDao!!.deleteByItemId(item)
                    }
                }
                return true
            }

            override fun onPostExecute(deleted: Boolean) {
                super.onPostExecute(deleted)
                val filteredItems: MutableList<Song> = ArrayList()
                if (songs != null && !songs!!.isEmpty()) {
                    for (song in songs!!) {
                        // Songs are matched by itemId() against the given ids.
                        if (itemIds!!.contains(song.itemId())) {
                            filteredItems.add(song)
                        }
                    }
                    if (!filteredItems.isEmpty()) {
                        songs!!.removeAll(filteredItems)
                    }
                }
                // The session is touched only when at least one queued song was removed.
                if (filteredItems.size > 0) {
                    metadataList.clear()
                    if (songs != null && !songs!!.isEmpty()) {
                        // The current song is found again by the item id stored in AppPrefs, since
                        // its position may have shifted after the removal.
                        val currentItem = preferences!!.getItemId()
                        var currentSongIndex = -1
                        for (i in songs!!.indices) {
                            if (currentItem == songs!![i].itemId()) {
                                currentSongIndex = i
                                break
                            }
                        }
                        // Rebuilds the metadata list as a side effect
                        buildMediaItems(songs!!)
                        // A match at index 1 or later keeps that song current, and its entry in
                        // metadataList is replaced with a fresh copy.
                        if (currentSongIndex > 0) {
                            currentIndex = currentSongIndex
                            preferences!!.setCurrentSong(currentIndex)
                            preferences!!.setItemId(songs!![currentIndex].itemId())
                            val metadata = createMediaMetadata(currentIndex)
                            metadataList[currentIndex] = metadata
                            mediaSession.setMetadata(metadata)
                            mediaSession.controller.transportControls.seekTo(0)
                            val state = mediaSession.controller.playbackState
                            // Playback restarts from 0 if the session was playing; otherwise it
                            // stops.
                            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING) {
                                mediaSession.controller.transportControls.play()
                            } else {
                                mediaSession.controller.transportControls.stop()
                            }
                        } else {
                            // Otherwise the first song becomes current.
                            currentIndex = 0
                            preferences!!.setCurrentSong(0)
                            preferences!!.setItemId(songs!![currentIndex].itemId())
                            val metadata = createMediaMetadata(currentIndex)
                            mediaSession.setMetadata(metadata)
                            mediaSession.controller.transportControls.seekTo(0)
                            val state = mediaSession.controller.playbackState
                            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING) {
                                mediaSession.controller.transportControls.play()
                            } else {
                                mediaSession.controller.transportControls.stop()
                            }
                        }
                    } else {
                        // An empty queue clears the session's metadata and stops playback.
                        if (mediaSession != null) {
                            mediaSession.setMetadata(null)
                            mediaSession.controller.transportControls.seekTo(0)
                            mediaSession.controller.transportControls.stop()
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Reads every song on a background thread and hands the list to the callback, if one is set,
     * on the main thread.
     */
    private inner class LoadSongsTask(private val callback: SongsCallback?) : AsyncTask<Void, Void, List<Song>>() {
        override fun doInBackground(vararg voids: Void): List<Song> {
            return songDao!!.getAllSongs()
        }

        override fun onPostExecute(result: List<Song>?) {
            callback?.onSongsLoaded(result)
            super.onPostExecute(result)
        }
    }
}
