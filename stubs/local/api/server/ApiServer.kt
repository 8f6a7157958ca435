// Stands for the app's remote API server, which cannot be reached here: the home config
// (ApiConfig.homeUrl), the music data and the play-count upload (POSTs to ApiConfig.baseUrl, in the
// app's UrlSafeCodec wire encoding), the search, the two track look-ups and the audio. A small HTTP
// server on 127.0.0.1 answering from a catalog of its own; the data it hands out points back at it.
package local.api.server

import app.util.AudioUtils
import app.util.UrlSafeCodec
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.sin

class ApiServer private constructor(private val http: HttpServer) {

    private class Track(val id: Long, val title: String, val genre: String, val seconds: Int, val hz: Int,
                        val playbacks: Long, val likes: Long)

    private val address = "http://127.0.0.1:${http.address.port}"

    /** The addresses the app's setting (ApiConfig.homeUrl, ApiConfig.baseUrl) takes to reach this server. */
    val homeUrl = "$address/home"
    val baseUrl = "$address/api"

    private val plays = ConcurrentHashMap<String, Int>()

    /** The plays reported for the song whose item id (md5 of the track id, as the app keys it) is given. */
    fun playCount(itemId: String): Int = plays[itemId] ?: 0

    fun audioUrl(trackId: Long) = "$address/audio/$trackId.wav"

    /** Each track's audio address and its length in ms, which the host tells the device's player. */
    fun audioLengths(): Map<String, Int> = CATALOG.associate { audioUrl(it.id) to it.seconds * 1000 }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val query = params(ex.requestURI.rawQuery ?: "")
        val path = ex.requestURI.path
        when {
            path == "/home" -> json(ex, 200, JSONObject().put("api", baseUrl).put("tracks", CATALOG.size))
            path == "/api" && ex.requestMethod == "POST" -> post(ex, params(String(ex.requestBody.readBytes())))
            path == "/search" -> search(ex, query)
            path == "/tracks" -> json(ex, 200, JSONArray(CATALOG.filter { "${it.id}" in query["ids"].orEmpty().split(",") }.map { lookUp(it) }))
            path.startsWith("/stream/") -> {
                val track = find(path.removePrefix("/stream/"))
                when {
                    track == null -> json(ex, 404, JSONObject().put("error", "no such track"))
                    query["client_id"] != CLIENT_ID -> json(ex, 401, JSONObject().put("error", "unknown client_id"))
                    else -> json(ex, 200, JSONObject().put("url", audioUrl(track.id)))
                }
            }
            path.startsWith("/audio/") -> {
                val track = find(path.removePrefix("/audio/").removeSuffix(".wav"))
                if (track == null) json(ex, 404, JSONObject().put("error", "no such track"))
                else send(ex, 200, "audio/wav", wav(track))
            }
            else -> json(ex, 404, JSONObject().put("error", "not found"))
        }
    }

    /** Both POSTs carry the form field data: an encoded payload whose type tells them apart. */
    private fun post(ex: HttpExchange, form: Map<String, String>) {
        val payload = JSONObject(UrlSafeCodec.decodeUrlSafe(form["data"].orEmpty()))
        when (payload.optString("type")) {
            "data_music" -> json(ex, 200, JSONObject().put("data", UrlSafeCodec.encodeUrlSafe(
                JSONObject().put("data_app", dataApp()).toString())))
            "push_count" -> {
                plays.merge(payload.getString("item_id"), 1, Int::plus)
                json(ex, 200, JSONObject().put("status", "ok"))
            }
            else -> json(ex, 400, JSONObject().put("error", "unknown type"))
        }
    }

    private fun dataApp() = JSONObject()
        .put("url_search", "$address/search?q={KEY_SEARCH}&limit=$PAGE")
        .put("search_next", "&limit=$PAGE")
        .put("url_search_play", "$address/tracks?ids={SONG_ID}")
        .put("client_id", CLIENT_ID)
        .put("keyword_search", JSONArray(KEYWORDS.map {
            JSONObject().put("key", it).put("title", it.replaceFirstChar(Char::uppercaseChar)).put("thumb", "")
        }))
        .put("keyword_ignore", JSONArray())
        .put("track_id_ignore", JSONArray())

    /** The tracks whose title or genre holds the keyword, one page from offset, and the next page's address (none on the last). */
    private fun search(ex: HttpExchange, query: Map<String, String>) {
        val keyword = query["q"].orEmpty().trim()
        val found = CATALOG.filter { keyword.isNotEmpty() && (it.title.contains(keyword, true) || it.genre.contains(keyword, true)) }
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val limit = query["limit"]?.toIntOrNull() ?: PAGE
        val next = if (offset + limit < found.size)
            "$address/search?q=${URLEncoder.encode(keyword, "UTF-8")}&offset=${offset + limit}" else null
        json(ex, 200, JSONObject()
            .put("total_results", found.size)
            .put("next_href", next)
            .put("collection", JSONArray(found.drop(offset).take(limit).map { track ->
                lookUp(track).put("genre", track.genre)
                    .put("playback_count", track.playbacks + playCount(AudioUtils.md5("${track.id}")))
                    .put("likes_count", track.likes)
            })))
    }

    private fun lookUp(track: Track) = JSONObject()
        .put("id", track.id)
        .put("title", track.title)
        .put("streamable", true)
        .put("media", JSONObject().put("transcodings", JSONArray().put(JSONObject()
            .put("url", "$address/stream/${track.id}")
            .put("format", JSONObject().put("protocol", "progressive").put("mime_type", "audio/wav")))))

    private fun find(id: String) = CATALOG.firstOrNull { "${it.id}" == id }

    private fun json(ex: HttpExchange, code: Int, body: Any) =
        send(ex, code, "application/json; charset=utf-8", body.toString().toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    companion object {
        private const val CLIENT_ID = "local-client"
        private const val PAGE = 2
        private const val RATE = 8000
        private val KEYWORDS = listOf("piano", "rain", "beat", "acoustic", "calm", "night", "waves", "strings", "bass", "jazz")
        private val CATALOG = listOf(
            Track(1001, "Morning Piano", "Piano", 3, 440, 120, 14),
            Track(1002, "Piano in the Rain", "Piano", 4, 523, 87, 9),
            Track(1003, "Night Rain", "Ambient", 3, 330, 310, 41),
            Track(1004, "Rain Drop Beat", "Electronic", 2, 660, 56, 3),
            Track(1005, "Deep Bass Beat", "Electronic", 3, 110, 940, 120),
            Track(1006, "Calm Waves", "Ambient", 4, 262, 205, 30),
            Track(1007, "Sunset Strings", "Acoustic", 3, 392, 18, 2),
            Track(1008, "Campfire Song", "Acoustic", 2, 494, 64, 7)
        )

        /** Starts a server on 127.0.0.1 on a free port. */
        @JvmStatic
        fun start(): ApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = ApiServer(http)
            http.createContext("/") { ex ->
                try {
                    server.handle(ex)
                } catch (e: Exception) {
                    server.json(ex, 500, JSONObject().put("error", "$e"))
                } finally {
                    ex.close()
                }
            }
            http.start()
            return server
        }

        private fun params(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

        /** The track's audio: a tone of its pitch and length, 8-bit mono PCM in a WAV file. */
        private fun wav(track: Track): ByteArray {
            val samples = RATE * track.seconds
            val out = ByteArrayOutputStream()
            fun int(value: Int, bytes: Int) = repeat(bytes) { out.write(value shr (8 * it) and 0xff) }
            out.write("RIFF".toByteArray()); int(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
            int(16, 4); int(1, 2); int(1, 2); int(RATE, 4); int(RATE, 4); int(1, 2); int(8, 2)
            out.write("data".toByteArray()); int(samples, 4)
            for (i in 0 until samples) out.write(128 + (60 * sin(2 * PI * track.hz * i / RATE)).toInt())
            return out.toByteArray()
        }
    }
}
