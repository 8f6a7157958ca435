/*
 * Runs the music app under Robolectric from launch through its song, album and player menus, its
 * dialogs, the exit prompt, the game list and the privacy page. Each test checks the effects on
 * files, MediaStore rows, default sounds, alarms, toasts and started activities. Every test starts
 * a host on a fresh temporary music folder filled from the test audio files. The choreographer is
 * paused, so the main looper advances only through tick or AppHost.idleUntil. The helpers must run
 * in the order the UI needs: choose reads the latest popup, so a menu button has to be clicked
 * first.
 */
package com.brilalia.volumebooster.ui

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.Dialog
import android.os.Process
import android.provider.Settings
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import android.media.RingtoneManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.host.AppHost
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.brilalia.volumebooster.ui.activity.MusicPlayerActivity
import com.brilalia.volumebooster.ui.fragment.library.albums.AlbumListFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailAlbumFragment
import smarttools.bananaone.ui.screen.GamePlayActivity
import com.brilalia.volumebooster.ui.fragment.library.albums.SongListFragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The song menus, dialogs, ringtone, sleep timer, exit, game store and privacy page, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MenusAndDialogsTest {
    /**
     * The rule deletes the folder after each test, so songs deleted in one test are back for the
     * next.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var host: AppHost
    private lateinit var music: File

    @Before
    fun startHost() {
        // The audio files are copied in here, so tests expecting three songs and one file called
        // river.mp3 after the album delete depend on what src/test/audio holds.
        music = folder.newFolder("music")
        // The path is relative to the working directory; if it is missing, listFiles returns null
        // and the !! fails setup.
        File("src/test/audio").listFiles()!!.forEach { it.copyTo(File(music, it.name)) }
        // The host is started only after the files are in place.
        host = AppHost.start(music)
        // Frames do not move the clock on: a playing song's animations would run it to the song's end.
        ShadowChoreographer.setPaused(true)
        // Read access to audio is granted only after the host has started.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
    }

    /**
     * Runs after every test, pass or fail.
     */
    @After
    fun stopHost() = host.stop()

    /** Moves the clock on 20 ms (the choreographer is paused, so only this moves it). */
    private fun tick() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    /**
     * Acts as if the drawer entry with that id were tapped, then gives one tick so the navigation
     * it triggers can run.
     */
    private fun open(main: MainActivity, entry: Int) {
        (main.findViewById<NavigationView>(R.id.nav_view)).menu.performIdentifierAction(entry, 0)
        tick()
    }

    /**
     * Returns the primary fragment of the nav host's child manager; the !! makes the test fail if
     * there is no nav host or no primary fragment yet.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    /** The library tab's list ([SongListFragment] or [AlbumListFragment]), once the three songs are in. */
    private fun libraryList(main: MainActivity, tab: Class<*> = SongListFragment::class.java): RecyclerView {
        // Reaches the library page first, then waits for the songs, because the tab's list is
        // empty until the playlist holds its three entries.
        open(main, R.id.nav_library)
        val app = main.application as App
        AppHost.idleUntil { app.playlistSongs!!.size == 3 }
        // Both tabs are child fragments of the library page; the first one of the requested class
        // is used.
        val page = shown(main).childFragmentManager.fragments.first { tab.isInstance(it) }
        return list(page.requireView())
    }

    /**
     * Robolectric does not lay views out by itself. Without measure and layout, childCount stays 0
     * and rowViews finds no rows. The plain ints act as measure specs with the unspecified mode.
     */
    private fun list(view: View): RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerview).also {
        it.measure(1080, 1920)
        it.layout(0, 0, 1080, 1920)
    }

    /** The views with [id] in the list's song rows (those with a menu button), top to bottom. */
    private fun rowViews(list: RecyclerView, id: Int): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.option_img) != null }.map { it.findViewById(id) }

    /**
     * The popup menu's listener is called directly with the item found by id, so choose only works
     * after a menu button has shown that popup.
     */
    private fun choose(itemId: Int) {
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        tick()
    }

    /**
     * This can still return a dialog from an earlier step, which is why some tests wait until it
     * differs from one they kept.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * Counts every row of the external audio table, so the tests can see that deleting a song
     * removed its MediaStore row as well as its file.
     */
    private fun mediaStoreCount(): Int =
        host.app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!
            .use { it.count }

    @Test
    fun songMenuShowsDetailsSetsRingtoneAndDeletes() {
        val main = host.launch()
        val list = libraryList(main)
        val app = main.application as App
        // Both songs are kept now, because the playlist shrinks after the delete below.
        val first = app.playlistSongs!![0]
        val second = app.playlistSongs!![1]

        rowViews(list, R.id.option_img)[0].performClick()
        choose(R.id.action_details)
        val details = dialog()
        // The details dialog fills in its bitrate later, so the test waits for the kb/s text
        // before checking the file name.
        AppHost.idleUntil { details.findViewById<TextView>(R.id.bitrate).text.contains("kb/s") }
        assertTrue(details.findViewById<TextView>(R.id.file_name).text.contains(File(first.path).name))

        rowViews(list, R.id.option_img)[1].performClick()
        choose(R.id.action_set_as_ringtone)
        // The ringtone choice dialog holds a ListView; the row at index 1 must set the alarm
        // sound, as assertDefault with TYPE_ALARM checks.
        val options = findList(dialog().window!!.decorView)!!
        options.adapter.getView(1, null, options).performClick()
        assertDefault(RingtoneManager.TYPE_ALARM, second.path, R.string.success_set_alarm)

        rowViews(list, R.id.option_img)[0].performClick()
        choose(R.id.action_delete_from_device)
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One delete takes the playlist from 3 to 2 songs and the MediaStore count to 2, and the
        // toast uses the singular string with 1.
        AppHost.idleUntil { app.playlistSongs!!.size == 2 }
        assertFalse(File(first.path).exists())
        assertEquals(2, mediaStoreCount())
        assertEquals(host.app.getString(R.string.deleted_x_song, 1), ShadowToast.getTextOfLatestToast())
    }

    /** Plays the first song of the library and opens the player from the mini player. */
    private fun openPlayer(main: MainActivity): MusicPlayerActivity {
        // Tapping a row's root starts playback, and the mini player panel only opens the full
        // player once a song is playing.
        rowViews(libraryList(main), R.id.root)[0].performClick()
        AppHost.idleUntil { main.isPlaying }
        AppHost.click(main, R.id.myLayoutOffsetPanel)
        val player = host.follow(MusicPlayerActivity::class.java)
        AppHost.idleUntil { player.findViewById<View>(R.id.myImageButtonMore) != null }
        return player
    }

    /** The default sound of [type] is the MediaStore row of [path], once the task has reported. */
    private fun assertDefault(type: Int, path: String, message: Int) {
        // The toast is the only sign that the task has finished. After it, the default URI is
        // resolved to its MediaStore row, and that row's DATA column must equal the path.
        AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == host.app.getString(message) }
        host.app.contentResolver.query(RingtoneManager.getActualDefaultRingtoneUri(host.app, type)!!,
            arrayOf(MediaStore.Audio.Media.DATA), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(path, it.getString(0))
        }
    }

    @Test
    fun playerButtonsSetTheDefaultsOrAskForWriteSettings() {
        val main = host.launch()
        val player = openPlayer(main)
        val song = (main.application as App).playlistSongs!![0]
        val appOps = shadowOf(host.app.getSystemService(AppOpsManager::class.java))
        // With the write settings op refused, the ringtone button must open the system screen to
        // grant it, and it must leave the default ringtone unset.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.packageName, AppOpsManager.MODE_ERRORED)
        AppHost.click(player, R.id.myImageButtonRingtone)
        AppHost.idleUntil { shadowOf(host.app).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(host.app).nextStartedActivity.action)
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE))

        // Once the op is allowed, the notification button sets the default sound directly.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.packageName, AppOpsManager.MODE_ALLOWED)
        AppHost.click(player, R.id.myImageButtonDefaultNotification)
        assertDefault(RingtoneManager.TYPE_NOTIFICATION, song.path, R.string.success_set_notification)
    }

    @Test
    fun moreMenuSetsSleepTimerAndShowsLyrics() {
        val main = host.launch()
        val player = openPlayer(main)
        val song = (main.application as App).playlistSongs!![0]

        AppHost.click(player, R.id.myImageButtonMore)
        choose(R.id.action_sleep_timer)
        val timer = dialog()
        // Progress 5 must give an alarm about 5 × 60 000 ms from now; the 5 000 ms tolerance
        // covers the time spent between setting the alarm and reading the clock.
        timer.findViewById<SeekBar>(R.id.mSeekbar).progress = 5
        timer.findViewById<View>(R.id.myTextViewSetTimer).performClick()
        val alarms = shadowOf(host.app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(5 * 60_000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 5_000.0)
        // Fires the alarm's PendingIntent as if the time had come; playback must then stop.
        alarm.operation!!.send()
        AppHost.idleUntil { !player.isPlaying }

        AppHost.click(player, R.id.myImageButtonMore)
        choose(R.id.action_lyrics)
        // The lyrics dialog counts as shown once the latest dialog is no longer the timer dialog.
        AppHost.idleUntil { ShadowDialog.getLatestDialog() !== timer }
        assertTrue(text(dialog()).contains(host.app.getString(R.string.failed_to_load_lyric)))
        // A .lrc file with the song's base name is written next to the song, so the second lyrics
        // request finds text where the first one failed.
        File(File(song.path).parentFile, File(song.path).nameWithoutExtension + ".lrc").writeText("[00:01.00]Sun comes up")
        val failed = dialog()
        AppHost.click(player, R.id.myImageButtonMore)
        choose(R.id.action_lyrics)
        AppHost.idleUntil { ShadowDialog.getLatestDialog() !== failed }
        assertTrue(text(dialog()).contains("Sun comes up"))
    }

    @Test
    fun albumMenuDeletesTheAlbumsSongsAfterConfirming() {
        val main = host.launch()
        val albums = libraryList(main, AlbumListFragment::class.java)
        val daybreak = { (0 until albums.childCount).map { albums.getChildAt(it) }.firstOrNull { text(it).contains("Daybreak") } }
        // Album rows arrive after the songs, so the list is laid out again on every poll until the
        // album row is there.
        AppHost.idleUntil { list(albums); daybreak() != null } // the albums load after the songs
        daybreak()!!.performClick()
        AppHost.idleUntil { shown(main) is DetailAlbumFragment }
        shadowOf(main).clickMenuItem(R.id.action_delete_from_device) // the album has not loaded yet: nothing to delete
        // The album counts as loaded once its page shows one of its song titles; only then does
        // the delete action have songs to remove.
        AppHost.idleUntil { text(shown(main).requireView()).contains("Night Drive") }
        shadowOf(main).clickMenuItem(R.id.action_delete_from_device)
        tick()
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The album held two of the three songs: one MediaStore row and one file stay, and the
        // toast uses the plural string with 2.
        AppHost.idleUntil { mediaStoreCount() == 1 }
        assertEquals(listOf("river.mp3"), music.list()!!.toList())
        assertEquals(host.app.getString(R.string.deleted_x_songs, 2), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backOnHomeShowsExitDialog() {
        val main = host.launch()
        main.onBackPressedDispatcher.onBackPressed()
        tick()
        // The same AlertDialog is reused on later back presses, so its buttons are looked up again
        // on this object.
        val exit = dialog() as AlertDialog
        assertTrue(exit.isShowing)
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        tick()
        // The neutral button must open the store page for this app's package.
        assertEquals("market://details?id=" + host.app.packageName, shadowOf(host.app).nextStartedActivity.dataString)

        main.onBackPressedDispatcher.onBackPressed()
        tick()
        // The negative button closes the dialog and leaves the activity running; the positive
        // button below finishes it.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        tick()
        assertFalse(exit.isShowing)
        assertFalse(main.isFinishing)

        main.onBackPressedDispatcher.onBackPressed()
        tick()
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun gameStoreLaunchesTheTappedGame() {
        val main = host.launch()
        open(main, R.id.nav_game)
        val games = findList(shown(main).requireView())!!
        // Clicks the row at index 1 with id 1; the game it opens must get its title, home URL and
        // rotate flag as intent extras.
        games.performItemClick(games.adapter.getView(1, null, games), 1, 1)
        val game = host.follow(GamePlayActivity::class.java)
        assertEquals("Road Racer", game.intent.getStringExtra("title"))
        assertEquals("https://games.example.com/road-racer/", game.intent.getStringExtra("url_home"))
        assertTrue(game.intent.getBooleanExtra("rotate", false))
    }

    @Test
    fun privacyPolicyShowsTheAssetPageWithoutMiniPlayer() {
        val main = host.launch()
        rowViews(libraryList(main), R.id.root)[0].performClick()
        // Waits until the mini player is visible, so the later check shows that the privacy page
        // hides it.
        AppHost.idleUntil { main.isPlaying && main.findViewById<View>(R.id.myLayoutBottom).visibility == View.VISIBLE }
        open(main, R.id.nav_plocicy)
        val page = shadowOf(main.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_policy.html", page)
        // The asset is read by the URL's last path segment to prove the page is not empty.
        assertTrue(main.assets.open(page.substringAfterLast('/')).reader().readText().isNotBlank())
        // The bottom mini player must be GONE while the privacy page is shown, even though a song
        // is playing.
        assertEquals(View.GONE, main.findViewById<View>(R.id.myLayoutBottom).visibility)
    }

    /** All the text a view shows. */
    private fun text(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("\n") { text(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * A dialog's text comes from its window's decor view; the !! fails if the dialog has no
     * window.
     */
    private fun text(dialog: Dialog) = text(dialog.window!!.decorView)

    /**
     * Returns the first ListView found in a depth-first, parent-before-children walk, or null if
     * there is none; it does not look inside a ListView it has found.
     */
    private fun findList(view: View): ListView? {
        if (view is ListView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }
}
