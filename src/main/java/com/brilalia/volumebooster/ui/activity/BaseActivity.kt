/*
 * Base for the app's activities: onCreate loads preferences and the song view model, and a
 * media-browser connection to MusicService stays open from onStart to onStop. The inner
 * MediaBrowserHelper passes session metadata, playback state and queue reloads on to open hook
 * methods that subclasses override. Every queue command goes through editQueue. It rewrites the
 * Room song table on a pool thread, re-subscribes the browser on the UI thread, and sends the
 * play-index command only once the reloaded queue has the expected size. The song, favorite and
 * player popup menus and their dialogs lead back into these commands and hooks.
 */
package com.brilalia.volumebooster.ui.activity

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.callback.ActionCallback
import app.callback.listener.BooleanCallback
import app.callback.listener.CollectionCallback
import app.common.listener.ItemClickListener
import app.dialogs.DeleteSongsDialog
import app.dialogs.LyricsDialog
import app.dialogs.SleepTimerDialog
import app.dialogs.SongDetailDialog
import app.ringtone.SetRingtoneTask
import app.ui.adapter.ActionAdapter
import app.util.AppPrefs
import app.util.SongFiles
import app.viewmodel.SongViewModel
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Album
import com.brilalia.volumebooster.data.model.DownloadModel
import com.brilalia.volumebooster.data.model.RingtoneOption
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.model.lyrics.Lyrics
import com.brilalia.volumebooster.data.room.SongRoomDb
import com.brilalia.volumebooster.services.MusicService
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragmentDirections
import com.brilalia.volumebooster.ui.fragment.live.LiveFragmentDirections
import com.brilalia.volumebooster.ui.fragment.live.TagFragment
import common.base.action.callback.BooleanAction
import util.system.settings.LaunchHelper
import java.io.File

/**
 * Base of the app's screens: preferences, the song view model and the media-browser client of
 * MusicService, whose metadata and playback state reach the hooks below. Every hook has an empty
 * default body, since EqualizerActivity overrides none.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Null until onCreate. The queue and menu code dereferences it with !!, so none of it may run
     * before onCreate.
     */
    var settings: AppPrefs? = null
    var viewModel: SongViewModel? = null
    /**
     * Created in onCreate and connected only from onStart to onStop. Commands sent outside that
     * window find no controller.
     */
    var mediaBrowserHelper: MediaBrowserHelper? = null
    /**
     * Mirrors the latest session state: true only for STATE_PLAYING, and set in the controller
     * callback before the hooks run.
     */
    var playing = false
    val isPlaying: Boolean get() = playing
    /**
     * The activity itself, exposed to Java as a plain field.
     */
    @JvmField val context: Context = this
    val activityContext: Context get() = context
    /** Set by the search screen; the adapters highlight it in titles. */
    var searchString: String? = null
    /**
     * Resolved from resources on every read, not cached.
     */
    val accentColor: Int get() = ContextCompat.getColor(this, R.color.colorAccent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = AppPrefs.from(this)
        // ViewModelProviders keeps this view model across configuration changes of the activity.
        viewModel = ViewModelProviders.of(this).get(SongViewModel::class.java)
        // The helper is only built here. It connects in onStart.
        mediaBrowserHelper = MediaBrowserHelper()
    }

    override fun onStart() {
        super.onStart()
        // connect() does nothing if the browser is already connected.
        mediaBrowserHelper!!.connect()
    }

    override fun onStop() {
        super.onStop()
        // The controller callback is unregistered inside disconnect, so no hook fires after
        // onStop.
        mediaBrowserHelper!!.disconnect()
    }

    /**
     * Called on each connection, after the controller is registered and the first queue
     * subscription is requested, possibly before the queue has loaded.
     */
    open fun onPlayerReady() {}
    open fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {}
    open fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {}
    open fun onConnectionLost() {}
    protected open fun onPlaylistChanged() {}
    protected open fun onPlaybackUpdated() {}
    /**
     * Called after a favorite is removed, whatever the success flag says.
     */
    open fun onLibraryChanged() {}
    /**
     * Called when the delete dialog reports its action.
     */
    open fun onItemsDeleted() {}
    open fun navigateToAlbum(fragment: LibraryFragment, id: Int, albumId: Int) {}
    open fun navigateToArtist(fragment: LibraryFragment, artistId: Int) {}

    /**
     * Subclasses may return a cached view. By default each call searches the view tree.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /** The ad gate: no ad is ever shown, so the action runs at once. */
    fun runAction(action: BooleanAction) {
        // The gate result is always true, so actions that check it always go ahead.
        action.onAction(true)
    }

    fun runBooleanAction(action: BooleanAction) = runAction(action)

    /**
     * From Android 13 (API 33), reading audio files needs READ_MEDIA_AUDIO. Earlier versions need
     * READ_EXTERNAL_STORAGE.
     */
    fun getPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun navigateToLibrary(fragment: LibraryFragment) =
        navigate(fragment, LibraryFragmentDirections.toSearchFragment())

    fun navigateToGenres(fragment: LibraryFragment, id: Int, name: String) =
        navigate(fragment, LibraryFragmentDirections.toDetailGenresFragment(id, name))

    fun navigateToTag(fragment: TagFragment, title: String, key: String) =
        navigate(fragment, LiveFragmentDirections.actionNavTopToLiveSearchFragment(key, title))

    /**
     * Navigation goes through the action gate, so it runs at once on the fragment's own
     * NavController.
     */
    private fun navigate(fragment: Fragment, directions: NavDirections) =
        runAction(BooleanAction { fragment.findNavController().navigate(directions) })

    // Queue commands: the queue is the song table MusicService lists. It is rewritten off the main
    // thread, the browser re-subscribes so the service reloads it, and only then the service is
    // told which index to play.
    fun playSongList(index: Int, songs: List<Song>) = replaceQueue(songs, index)

    /**
     * shuffled() returns a new random-order list, so the caller's list is left unchanged, and
     * playback starts at its first entry.
     */
    fun playAllSongs(songs: List<Song>) = replaceQueue(songs.shuffled(), 0)

    /** Play next: the songs go right after the playing one. */
    fun playSongs(songs: List<Song>) = editQueue { queue ->
        val at = minOf(settings!!.getCurrentSong() + 1, queue.size)
        // Example: current index 2 in a queue of 5 inserts at 3. With current index 4 in a queue
        // of 5, at = min(5, 5) = 5, the end of the queue, so the index never runs past the list.
        queue.addAll(at, songs)
        // Returning the insertion point makes the service play the first inserted song.
        at
    }

    /**
     * Appends at the end and returns -1, so playback is not redirected.
     */
    fun addSongsToQueue(songs: List<Song>) = editQueue { queue ->
        queue.addAll(songs)
        -1
    }

    /**
     * The index is sent under "INDEX" and must point into the queue the service has loaded.
     */
    fun playItem(index: Int) = sendCommand("ACTION_ITEM_CLICK", Bundle().apply { putInt("INDEX", index) })

    private fun replaceQueue(songs: List<Song>, index: Int) = editQueue { queue ->
        queue.clear()
        queue.addAll(songs)
        index
    }

    /** [edit] changes the queue and answers the index to play, or -1 to keep playing as before. */
    private fun editQueue(edit: (MutableList<Song>) -> Int) {
        // The DAO is fetched on the calling thread but used only on the pool thread below.
        val dao = SongRoomDb.getInstance(this)!!.songDao()
        // Room rejects queries on the main thread unless told otherwise, so the whole read, edit
        // and write runs on AsyncTask's shared pool.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            // old keeps the rows to delete by item id. queue is a mutable copy that edit
            // rearranges.
            val old = dao.getAllSongs()
            val queue = ArrayList(old)
            // edit runs on the pool thread, so it must not touch views.
            val index = edit(queue)
            // The rows are written again in the new order: fresh queue ids keep that order.
            old.forEach { dao.deleteByItemId(it.itemId) }
            queue.forEach { it.queueId = 0 }
            dao.insertAll(queue)
            // The service lists the queue songs that have a media id; an answer of another size is
            // to an earlier subscription, from before this queue was written.
            val listed = queue.count { !it.mediaId().isNullOrEmpty() }
            // The browser is driven from the main thread, so the re-subscribe is posted there.
            runOnUiThread {
                mediaBrowserHelper!!.subscribe(object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                        // The playlist hook fires on every answer, including stale ones. Only the
                        // play command waits for the matching size.
                        onPlaylistChanged()
                        if (children.size != listed) return
                        // An index of -1 skips the command, and playback continues as before.
                        if (index >= 0) playItem(index)
                    }
                })
            }
        }
    }

    /**
     * Actions get the service's package prefix. If no controller is connected, transport controls
     * are null and the command is dropped without notice.
     */
    private fun sendCommand(action: String, extras: Bundle) {
        mediaBrowserHelper!!.getTransportControls()
            ?.sendCustomAction("com.brilalia.volumebooster.services.$action", extras)
    }

    // Menus
    fun showSongMenu(fragment: Fragment?, anchor: View, song: Song) {
        // Each item maps to a queue command or a dialog. Any other id does nothing.
        showMenu(anchor, R.menu.menu_song_popup) { itemId ->
            when (itemId) {
                R.id.action_play_next -> playSongs(listOf(song))
                R.id.action_add_to_current_playing -> addSongsToQueue(listOf(song))
                R.id.action_details -> SongDetailDialog.newInstance(song).show(supportFragmentManager, "details")
                // The one song goes into a list because the delete dialog takes an ArrayList.
                R.id.action_delete_from_device -> confirmDelete(arrayListOf(song))
                // The user picks a kind first, and the picked list position becomes the ringtone
                // type.
                R.id.action_set_as_ringtone -> chooseRingtoneType(song)
            }
        }
    }

    fun showFavoriteSongMenu(fragment: Fragment?, anchor: View, song: Song) {
        showMenu(anchor, R.menu.menu_favorite_song_popup) { itemId ->
            when (itemId) {
                R.id.action_play_next -> playSongs(listOf(song))
                R.id.action_add_to_current_playing -> addSongsToQueue(listOf(song))
                R.id.action_details -> SongDetailDialog.newInstance(song).show(supportFragmentManager, "details")
                // Removal is by song id. The library hook runs whether or not it succeeded.
                R.id.action_remove_favorite -> viewModel!!.removeFavorite(song.id, object : BooleanCallback {
                    override fun onResult(success: Boolean) {
                        onLibraryChanged()
                    }
                })
            }
        }
    }

    /** The player's more button: sleep timer, lyrics and details of the playing song. */
    fun showMorePlay(anchor: View) {
        // The sleep timer needs no song. Lyrics and details first look up the playing song, and
        // nothing opens if it is not found in the queue.
        showMenu(anchor, R.menu.menu_more_play) { itemId ->
            if (itemId == R.id.action_sleep_timer) SleepTimerDialog(this).show()
            else withCurrentSong { song ->
                if (itemId == R.id.action_lyrics) LyricsDialog.newInstance(Lyrics(song, SongFiles.findLyrics(song)))
                    .show(supportFragmentManager, "lyrics")
                else SongDetailDialog.newInstance(song).show(supportFragmentManager, "details")
            }
        }
    }

    /**
     * An album delete uses the same confirmation as single songs, with all of the album's songs.
     */
    fun confirmDeleteAlbum(album: Album) = confirmDelete(ArrayList(album.songs()))

    /**
     * type: 0 ringtone, 1 alarm, 2 notification; a null song means the playing one. An online song
     * is first downloaded by MusicService, which then makes the saved file that default.
     */
    fun setAsRingtone(song: Song?, type: Int, flag: Boolean) {
        // The playing song is looked up asynchronously, and then this method runs again with it,
        // so the permission check still applies.
        if (song == null) {
            withCurrentSong { setAsRingtone(it, type, flag) }
        } else if (!LaunchHelper.canWriteSettings(this)) {
            // WRITE_SETTINGS is granted only on the system screen for this package. The song is
            // not set here, so the user has to choose again after granting.
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")))
        } else if (song.requiresDownload()) {
            // Title, path and type go with the download, so the service can apply the same type
            // once the file is saved.
            sendCommand("ACTION_START_DOWNLOAD",
                Bundle().apply { putSerializable("KEY_DOWNLOAD_MODEL", DownloadModel(song.title, song.path, type)) })
        } else {
            // A local file is set straight from its path on the shared pool.
            SetRingtoneTask(this, song, File(song.path), type, null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun showMenu(anchor: View, menuRes: Int, onItem: (Int) -> Unit) {
        val popup = PopupMenu(this, anchor)
        popup.inflate(menuRes)
        // Returning true marks the click as handled.
        popup.setOnMenuItemClickListener { onItem(it.itemId); true }
        popup.show()
    }

    private fun confirmDelete(songs: ArrayList<Song>) {
        val dialog = DeleteSongsDialog.newInstanceFor(songs)
        dialog.setDeleteCallback(object : ActionCallback {
            override fun onAction() {
                // Subclasses refresh from here, and only once the dialog reports its action.
                onItemsDeleted()
            }
        })
        dialog.show(supportFragmentManager, "delete")
    }

    private fun chooseRingtoneType(song: Song) {
        // The order matters. Positions 0, 1 and 2 become the type, matching setAsRingtone's 0
        // ringtone, 1 alarm and 2 notification.
        val options = listOf(
            RingtoneOption(getString(R.string.ringtone_option_ringtone), R.drawable.ic_ringtone),
            RingtoneOption(getString(R.string.ringtone_option_alarm), R.drawable.ic_alarm),
            RingtoneOption(getString(R.string.ringtone_option_notification), R.drawable.ic_notification)
        )
        val list = ListView(this)
        // The dialog is created before the adapter so the click listener can dismiss it.
        val dialog = AlertDialog.Builder(this).setView(list).create()
        list.adapter = ActionAdapter(this, options, object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                dialog.dismiss()
                setAsRingtone(song, position, false)
            }
        })
        dialog.show()
    }

    private fun withCurrentSong(action: (Song) -> Unit) {
        // The playing song is found among queued songs by the item id stored in settings. A null
        // result skips the action silently.
        viewModel!!.findQueuedSong(settings!!.getItemId(), object : CollectionCallback {
            override fun onSongLoaded(song: Song?) {
                if (song != null) action(song)
            }
        })
    }

    /** The client side of MusicService: a browser, and a controller on the session it connects to. */
    inner class MediaBrowserHelper {
        /**
         * Null while disconnected. It is set in onConnected and cleared on suspension or
         * disconnect.
         */
        private var controller: MediaControllerCompat? = null
        private val controllerCallback = object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                // Null metadata is ignored, so hooks always receive a value.
                if (metadata == null) return
                this@BaseActivity.onMetadataChanged(metadata)
                onPlaybackUpdated()
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                if (state == null) return
                // playing is updated before the hooks, so overrides reading isPlaying see the new
                // state.
                playing = state.state == PlaybackStateCompat.STATE_PLAYING
                this@BaseActivity.onPlaybackStateChanged(state)
                onPlaybackUpdated()
            }

            override fun onSessionDestroyed() {
                onConnectionLost()
            }
        }
        private val browser: MediaBrowserCompat = MediaBrowserCompat(
            this@BaseActivity, ComponentName(this@BaseActivity, MusicService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    // The callback is registered first, and then the current metadata and state
                    // are pushed through it by hand. That way the hooks see the state at
                    // connection time, not only later changes.
                    controller = MediaControllerCompat(this@BaseActivity, browser.sessionToken).also {
                        it.registerCallback(controllerCallback)
                        // Makes this the activity's media controller, so
                        // MediaControllerCompat.getMediaController(activity) returns it.
                        MediaControllerCompat.setMediaController(this@BaseActivity, it)
                        controllerCallback.onMetadataChanged(it.metadata)
                        controllerCallback.onPlaybackStateChanged(it.playbackState)
                    }
                    // The first subscription only reports the reload. It sends no play command.
                    subscribe(object : MediaBrowserCompat.SubscriptionCallback() {
                        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                            onPlaylistChanged()
                        }
                    })
                    onPlayerReady()
                }

                override fun onConnectionSuspended() {
                    // The stale controller is dropped, so commands are ignored until the next
                    // onConnected.
                    controller?.unregisterCallback(controllerCallback)
                    controller = null
                    onConnectionLost()
                }
            }, null
        )

        fun connect() {
            // connect() is skipped when already connected.
            if (!browser.isConnected) browser.connect()
        }

        fun disconnect() {
            controller?.unregisterCallback(controllerCallback)
            controller = null
            browser.disconnect()
        }

        fun getMediaController(): MediaControllerCompat? = controller

        fun getTransportControls(): MediaControllerCompat.TransportControls? = controller?.transportControls

        /** (Re)subscribes to the queue, so the service reads it again and answers [callback]. */
        fun subscribe(callback: MediaBrowserCompat.SubscriptionCallback) {
            if (!browser.isConnected) return
            // Unsubscribing first makes the next subscribe ask the service to read the queue
            // again. browser.root is only valid while connected, which is why the guard is needed.
            browser.unsubscribe(browser.root)
            browser.subscribe(browser.root, callback)
        }
    }
}
