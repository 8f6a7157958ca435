/*
 * Starts a full app host for each test, with an empty MediaStore in a temporary folder and a local
 * API server, and drives the app's real screens and services. The tests cover the splash's config
 * fetch, the tags grid with reload and retry, live search with paging and refresh, playback of
 * online songs through stream look-ups, play-count reporting and saving an online song as the
 * default ringtone. Helpers find the shown fragment through the navigation host and scroll a
 * RecyclerView until a row with a given title is laid out. Many steps wait with idleUntil, since
 * server replies arrive on other threads and are then posted to the main looper.
 */
package com.brilalia.volumebooster

import android.Manifest
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.state.LoadStatus
import app.util.ApiConfig
import app.util.AppPrefs
import app.player.PlayerListener
import app.player.SongPlayer
import app.util.AudioUtils
import app.viewmodel.MediaViewModel
import app.viewmodel.SongViewModel
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.data.model.DudeModel
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.host.AppHost
import com.brilalia.volumebooster.host.AppHost.idleUntil
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.brilalia.volumebooster.ui.activity.MusicPlayerActivity
import com.brilalia.volumebooster.ui.fragment.live.LiveSearchFragment
import com.brilalia.volumebooster.ui.fragment.live.TagFragment
import com.google.android.material.navigation.NavigationView
import core.music.app.utils.Constants
import local.api.server.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.IOException
import java.time.Duration

/** Online songs from the app's start against the local API server (stubs/local/api/server). */
@RunWith(RobolectricTestRunner::class)
class OnlineSongTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var host: AppHost
    private val app get() = host.app as App

    @Before
    fun startHost() {
        host = AppHost.start(folder.newFolder()) // MediaStore, empty
    }

    @After
    fun stopHost() = host.stop()

    /**
     * The nav host's primary navigation fragment is the screen on top; the !! fails the test when
     * nothing is shown.
     */
    private fun shown(main: MainActivity): Fragment = main.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun openTags(main: MainActivity): TagFragment {
        // Runs the drawer's tags item as a tap would, without opening the drawer.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_top, 0)
        AppHost.idle()
        return shown(main) as TagFragment
    }

    /** The list row (laid out on screen) whose title reads [title]. */
    private fun row(screen: Fragment, title: String): View? {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Only rows currently laid out are searched, so a row scrolled off screen gives null.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.myTextViewTitle)?.text?.toString() == title }
    }

    /** Scrolls the list down to the row titled [title] and taps its view [id]. */
    private fun tap(screen: Fragment, title: String, id: Int) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Each failed look scrolls down 100 px; run returns false so the wait goes on and looks
        // again after the scroll.
        idleUntil { row(screen, title) != null || run { list.scrollBy(0, 100); false } }
        row(screen, title)!!.findViewById<View>(id).performClick()
        AppHost.idle()
    }

    private fun pullToRefresh(screen: Fragment) {
        val swipe = screen.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        // The listener is read by reflection because SwipeRefreshLayout keeps it private; calling
        // it stands for a pull gesture without any animation.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
    }

    private fun retryShown(screen: Fragment) =
        screen.requireView().findViewById<View>(R.id.ll_connection_lost).isShown

    /** Opens the tags screen and the live search of [keyword]; answers it with its view model. */
    private fun search(main: MainActivity, keyword: String): Pair<LiveSearchFragment, SongViewModel> {
        tap(openTags(main), keyword, R.id.item)
        val search = shown(main) as LiveSearchFragment
        // The view model is scoped to the search fragment, so this is the instance the screen
        // itself uses.
        return search to ViewModelProvider(search).get(SongViewModel::class.java)
    }

    @Test
    fun theSplashStoresTheRemoteConfig() {
        host.launch()
        // The splash stores the whole config JSON; its api field must name this server.
        assertEquals(host.server.baseUrl, JSONObject(AppPrefs.from(app).getLocConfig()).getString("api"))
    }

    @Test
    fun withTheServerDownTheSplashStillMovesOn() {
        host.server.stop()
        host.launch()
        // With the server down the config stays empty, yet launch still returns.
        assertEquals("", AppPrefs.from(app).getLocConfig())
    }

    @Test
    fun anErrorAnswerKeepsTheStoredConfigAndIsAFailure() {
        AppPrefs.from(app).setLocConfig("{\"api\":\"stored\"}")
        // Both URLs point at a path the server does not serve, so every request made there gets an
        // error answer.
        ApiConfig.homeUrl = host.server.homeUrl + "/gone"
        ApiConfig.baseUrl = host.server.baseUrl + "/gone"
        host.launch()
        assertEquals("{\"api\":\"stored\"}", AppPrefs.from(app).getLocConfig())

        val model = MediaViewModel(app)
        model.fetchRemote(LoadStatus.LOADING)
        // fetchRemote works asynchronously; the wait ends at the first status other than LOADING.
        idleUntil { model.requestState.value!!.status != LoadStatus.LOADING }
        assertEquals(LoadStatus.ERROR, model.requestState.value!!.status)
    }

    /** A player as MusicService makes it, reporting its states into [states]. */
    private fun player(states: MutableList<Int>) = SongPlayer(host.musicService, object : PlayerListener() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) { states.add(state.state) }
        override fun onDurationChanged(position: Long) {}
    })

    private fun song(path: String, online: Boolean) =
        Song(-1, "x", 0, 0, 0, path, 0, 0, "", 0, "", "x", "", 0, 0, !online, online, "")

    @Test
    fun aSongThePlayerCannotOpenEndsStopped() {
        val states = ArrayList<Int>()
        val file = folder.newFile("unreadable.mp3")
        // The exception is registered for the exact data source the player opens, so setSong
        // reports STOPPED before any idling.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(file.path)), IOException("unreadable"))
        player(states).setSong(song(file.path, false))
        assertEquals(listOf(PlaybackStateCompat.STATE_STOPPED), states)
    }

    @Test
    fun aLookUpReplyThatIsNoTrackListEndsStopped() {
        val states = ArrayList<Int>()
        // The home URL answers with something that is not a track list, so the look-up ends
        // stopped after buffering.
        player(states).setSong(song(host.server.homeUrl, true))
        idleUntil { states.last() != PlaybackStateCompat.STATE_BUFFERING }
        assertEquals(PlaybackStateCompat.STATE_STOPPED, states.last())
    }

    @Test
    fun anOnlineSongChosenWhileTheLastIsLookedUpPlays() {
        // Launching and opening the tags screen loads the config that holds the look-up's client
        // id.
        openTags(host.launch()) // the config holds the client id of the stream look-up
        idleUntil { app.isConfigComplete() }
        val states = ArrayList<Int>()
        val player = player(states)
        player.setSong(song(host.server.homeUrl.replace("/home", "/tracks?ids=1001"), true))
        // The second song is chosen while the first may still be looked up; the player must end on
        // track 1002's audio, not 1001's.
        player.setSong(song(host.server.homeUrl.replace("/home", "/tracks?ids=1002"), true))
        idleUntil { states.last() == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(host.server.audioUrl(1002), player.downloadUrl)
    }

    @Test
    fun theTagsScreenFillsItsGridReloadsRetriesAndOpensAPromo() {
        // Given before launch, the promo shows as a row titled Promo in the tags grid.
        app.setDudeModels(listOf(DudeModel("Promo", host.server.audioUrl(0), "com.example.promo")))
        val tags = openTags(host.launch())
        idleUntil { row(tags, "Piano") != null }
        assertTrue(app.isConfigComplete())
        // The grid's keywords come from the server's config: 11 of them.
        assertEquals(11, app.getKeywordSearchList()!!.size)

        // The server goes down: a reload fails and shows the retry layout; back up, its tap loads again.
        host.server.stop()
        pullToRefresh(tags)
        idleUntil { retryShown(tags) }
        // A second server on a new address, so the retry must pick up the changed base URL.
        val again = ApiServer.start()
        try {
            ApiConfig.baseUrl = again.baseUrl
            tags.requireView().findViewById<View>(R.id.myLayoutRetry).performClick()
            // The retry reloads the config, whose search URL now points at the new server.
            idleUntil { app.searchUrl!!.startsWith(again.baseUrl.replace("/api", "/search")) }
            idleUntil { !retryShown(tags) && row(tags, "Piano") != null }
        } finally {
            again.stop()
        }

        tap(tags, "Promo", R.id.item)
        val store = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Tapping the promo starts a view intent whose data ends with the promo's package id.
        assertTrue(store.dataString!!.endsWith("id=com.example.promo"))
    }

    @Test
    fun aKeywordOpensItsLiveSearchWithPagingRefreshAndNoResult() {
        val main = host.launch()
        val (search, model) = search(main, "Rain")
        assertEquals("Rain", main.supportActionBar!!.title)
        // The first page has two of the three rain songs; the end of the list loads the next page.
        idleUntil { app.downloadedSongs!!.size == 3 && row(search, "Rain Drop Beat") != null }
        val nightRain = row(search, "Night Rain")!!
        // Play and like counts are shown as given in the server's reply for that song.
        assertEquals("310", nightRain.findViewById<TextView>(R.id.myTextViewPlayCount).text)
        assertEquals("41", nightRain.findViewById<TextView>(R.id.myTextViewFavorite).text)
        // The screen's view is made again while the fragment stays: its list shows again.
        search.parentFragmentManager.beginTransaction().detach(search).commitNow()
        search.parentFragmentManager.beginTransaction().attach(search).commitNow()
        idleUntil { row(search, "Night Rain") != null }

        val states = ArrayList<LoadStatus>()
        // observeForever delivers the current value first, so states[0] is the state before the
        // pull and states[1] the first one it causes.
        model.searchState.observeForever { states.add(it!!.status!!) }
        pullToRefresh(search)
        idleUntil { LoadStatus.SUCCESS in states }
        assertEquals(LoadStatus.REFRESH, states[1])

        // Going up returns to the tags screen for the next search.
        main.onSupportNavigateUp()
        AppHost.idle()
        val (empty, _) = search(main, "Jazz")
        // A keyword with no results shows the retry layout and leaves the downloaded list empty.
        idleUntil { retryShown(empty) }
        assertTrue(app.downloadedSongs!!.isEmpty())
    }

    @Test
    fun aResultPlaysThroughTheLookUpsShowsInThePlayersAndReportsItsPlay() {
        val main = host.launch()
        val (search, _) = search(main, "Piano")
        tap(search, "Piano in the Rain", R.id.root)
        // Playback runs in MusicService; the activity's media controller follows its state.
        val controller = main.mediaBrowserHelper!!.getMediaController()!!
        idleUntil { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("Piano in the Rain", AppHost.text(main, R.id.myTextViewMediaTitle))
        // Tapping the mini player's panel opens the full player.
        AppHost.click(main, R.id.myLayoutOffsetPanel)
        val player = host.follow(MusicPlayerActivity::class.java)
        idleUntil { player.findViewById<TextView>(R.id.myTextViewMediaTitle)?.text == "Piano in the Rain" }

        // At the song's end (4 s) MusicService reports the play, which the server records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        // The server keys play counts by the md5 of the track id as text.
        idleUntil { host.server.playCount(AudioUtils.md5("1002")) == 1 }
    }

    @Test
    fun anOnlineSongIsDownloadedAndMadeTheDefaultRingtone() {
        // WRITE_SETTINGS is granted so the app may set the default ringtone.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        val main = host.launch()
        tap(search(main, "Calm").first, "Calm Waves", R.id.root)
        idleUntil { main.mediaBrowserHelper!!.getMediaController()!!.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        AppHost.click(main, R.id.myLayoutOffsetPanel)
        val player = host.follow(MusicPlayerActivity::class.java)
        idleUntil { player.findViewById<View>(R.id.myImageButtonRingtone) != null }
        AppHost.click(player, R.id.myImageButtonRingtone)

        // The file goes to the app's save folder, named from the title with its space replaced:
        // Calm Waves becomes Calm_Waves.mp3.
        val file = File(Constants.FOLDER_ALL_AUDIO, "Calm_Waves.mp3")
        idleUntil { RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null }
        // The whole download must be on disk: 44 + 8000 × 4 = 32,044 bytes.
        assertEquals(44 + 8000 * 4, file.length())
        app.contentResolver.query(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)!!,
            arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            // The default ringtone's row must point at this downloaded file.
            assertEquals(file.absolutePath, it.getString(0))
        }
    }

    /** The rules the jobs rest on: the config's completeness check and a search reply read into songs. */
    @Test
    fun theConfigIsCompleteOnlyWithItsSearchAndClientAndASearchReplyBecomesOnlineSongs() {
        val complete = JSONObject().put("url_search", "s?q={KEY_SEARCH}").put("search_next", "&n=1")
            .put("url_search_play", "p/{SONG_ID}").put("client_id", "c")
            .put("keyword_search", JSONArray().put(JSONObject().put("key", "k").put("title", "K")))
        // Each round clears the config with null, then parses the full one minus a single key; any
        // one of these missing keys leaves it incomplete.
        for (missing in listOf("url_search", "search_next", "client_id", "keyword_search")) {
            app.parseConfig(null)
            app.parseConfig(JSONObject(complete.toString()).apply { remove(missing) })
            assertFalse(missing, app.isConfigComplete())
        }
        app.parseConfig(complete)
        assertTrue(app.isConfigComplete())

        // The second item has no genre, so its artist falls back to Various Artists; each path
        // fills the id into url_search_play, so id 7 gives p/7.
        val songs = SongViewModel(app).parseSongs(JSONArray()
            .put(JSONObject().put("id", 7).put("title", "A").put("genre", "Jazz").put("playback_count", 5).put("likes_count", 2))
            .put(JSONObject().put("id", 8).put("title", "B")))
        assertEquals(listOf("p/7", "p/8"), songs.map { it.path })
        assertEquals(listOf("Jazz", "Various Artists"), songs.map { it.artist })
        // itemId is the md5 of the id as text.
        assertEquals(AudioUtils.md5("7"), songs[0].itemId)
        assertEquals(5L to 2L, songs[0].playCount to songs[0].favoriteCount)
        assertTrue(songs.all { it.requiresDownload() && !it.isPlayable() })
    }
}
