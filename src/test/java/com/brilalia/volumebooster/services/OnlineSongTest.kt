package com.brilalia.volumebooster.services

import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.network.stream.UrlServiceClient
import app.network.upload.UploadClient
import app.util.ApiConfig
import app.util.AudioUtils
import app.util.PayloadBuilder
import app.util.UrlSafeCodec
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.room.SongRoomDb
import com.brilalia.volumebooster.host.HostMediaController
import com.brilalia.volumebooster.host.MediaSessionHost
import com.google.gson.Gson
import local.api.server.ApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.Date
import java.time.Duration
import java.util.concurrent.Executors

/** Online songs against the local API server: the remote data, the search and playing a result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostMediaController::class])
class OnlineSongTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // The setting: the app's API addresses point at the server on this machine.
        server = ApiServer.start()
        ApiConfig.homeUrl = server.homeUrl
        ApiConfig.baseUrl = server.baseUrl
    }

    @After
    fun stopServer() = server.stop()

    /** The remote data as MusicLoader.fetchRemote asks for it, read as TagFragment reads it. */
    private fun loadRemoteData() {
        val reply = UploadClient.getInstance()!!.service!!
            .postData(ApiConfig.baseUrl, PayloadBuilder.buildEncryptedDataPayload(app), AudioUtils.md5("${Date().time / 1000}"))!!
            .execute()
        val data = JSONObject(Gson().toJson(reply.body())).optString("data")
        app.parseConfig(JSONObject(UrlSafeCodec.decodeUrlSafe(data)).optJSONObject("data_app"))
    }

    /** A search page as SongRepository.fetchStreamInfo fetches it. */
    private fun fetch(url: String) =
        JSONObject(Gson().toJson(UrlServiceClient(url).service!!.resolveUrl(url).execute().body()))

    @Test
    fun theRemoteDataMakesTheConfigCompleteAndItsSearchPagesByNextHref() {
        assertFalse(app.isConfigComplete())
        loadRemoteData()
        assertTrue(app.isConfigComplete())

        // The first page and the next-page link (SongViewModel.search: nextHref + searchNextUrl).
        val first = fetch(app.searchUrl!!.replace("{KEY_SEARCH}", "rain"))
        assertEquals(3, first.optInt("total_results"))
        assertEquals(2, first.getJSONArray("collection").length())
        val last = fetch(first.getString("next_href") + app.searchNextUrl)
        assertEquals("Rain Drop Beat", last.getJSONArray("collection").getJSONObject(0).getString("title"))
        assertEquals("", last.getString("next_href"))
    }

    @Test
    fun aSearchResultPlaysTheServersAudioThroughTheTwoLookUpsAndAPlayCountReachesTheServer() {
        MediaSessionHost.install(app)
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        loadRemoteData()
        val item = fetch(app.searchUrl!!.replace("{KEY_SEARCH}", "piano")).getJSONArray("collection").getJSONObject(1)
        val id = item.getLong("id")
        // The song as SongViewModel.parseSongs builds it.
        val song = Song(-1, item.getString("title"), 0, 0, 0, app.searchPlayUrl!!.replace("{SONG_ID}", "$id"), 0, 0,
            item.getString("genre"), 0, item.getString("genre"), AudioUtils.md5("$id"), "",
            item.getLong("playback_count"), item.getLong("likes_count"), false, true, "")
        val audio = DataSource.toDataSource(server.audioUrl(id))
        ShadowMediaPlayer.addMediaInfo(audio, ShadowMediaPlayer.MediaInfo(4000, 0))
        Executors.newSingleThreadExecutor().submit {
            SongRoomDb.getInstance(app)!!.run { clearAllTables(); songDao().insertAll(listOf(song)) }
        }.get()

        val service = Robolectric.buildService(MusicService::class.java).create().get()
        val name = ComponentName(app, MusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val browser = MediaBrowserCompat(app, name, MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idleUntil { browser.isConnected }
        var loaded = false
        browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                loaded = true
            }
        })
        idleUntil { loaded }
        val controller = MediaControllerCompat(app, browser.sessionToken)
        controller.transportControls.sendCustomAction(ACTION_ITEM_CLICK, Bundle().apply { putInt("INDEX", 0) })
        idleUntil { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(audio.toString(), shadowOf(players.last()).dataSource.toString())

        // At the song's end MusicService reports its play count, which reaches the server under its item id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100))
        idleUntil { server.playCount(song.itemId()) == 1 }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("condition not met in time", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }

    private companion object {
        const val ACTION_ITEM_CLICK = "com.brilalia.volumebooster.services.ACTION_ITEM_CLICK"
    }
}
