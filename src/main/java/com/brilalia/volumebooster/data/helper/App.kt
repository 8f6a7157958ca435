/*
 * Application class that, at startup, hands decoded keys and request settings to ApiConfig,
 * configures the image loader, downloader and analytics, and measures the screen's shorter side.
 * It also keeps app-wide state: song lists plus a search configuration that parseConfig fills from
 * a JSON object or resets when given null. onCreate creates every list before calling
 * parseConfig(null), because parseConfig dereferences them with !!. When a non-empty keyword array
 * arrives, parseConfig may also splice DudeModel entries into the keyword list.
 */
package com.brilalia.volumebooster.data.helper

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.brilalia.volumebooster.data.model.KeywordItem
import com.brilalia.volumebooster.data.model.Song
import common.core.app.BaseApplication
import common.core.util.RandomUtils
import common.core.util.security.KeyUtils
import androidx.multidex.MultiDex
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.flurry.android.FlurryAgent
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import org.json.JSONObject
import app.util.ApiConfig
import app.util.AudioUtils
import kotlin.math.min

class App : BaseApplication() {

    /**
     * Empty lists once onCreate has run; null before that.
     */
    var playlistSongs: MutableList<Song>? = null
    var downloadedSongs: MutableList<Song>? = null

    /**
     * The ignore lists only grow as configs are parsed; only parseConfig(null) empties them.
     */
    private var keywordIgnoreList: MutableList<String>? = null
    private var trackIdIgnoreList: MutableList<String>? = null
    private var keywordSearchList: MutableList<KeywordItem>? = null

    /**
     * Set only by parseConfig; org.json optString turns a missing key into an empty string, and a
     * null config sets all four to empty strings.
     */
    var searchUrl: String? = null
        private set
    var searchNextUrl: String? = null
        private set
    var searchPlayUrl: String? = null
        private set
    var clientId: String? = null
        private set

    /**
     * Shorter screen side in dp, never below 360 once onCreate finishes.
     */
    var minWidth = 360
        private set


    override fun onCreate() {
        super.onCreate()

        // Three values decoded by KeyUtils.decode are handed to ApiConfig, followed by fixed
        // parameter names.
        val mainKey = KeyUtils.decode("CkxAQglOHwhCWllRXBxaVxcOSwkITAxARkMDShoMFV4MXlscWg4fC0FcWRg=".toByteArray())
        ApiConfig.setMainKey(mainKey)
        val reserved = KeyUtils.decode("WBVGQ0QNHB1aTE0KXRVIAhREXlYXBloISl8WTERBCU4fCEZGWVJAHFJISAhdSAUMCRs=".toByteArray())
        ApiConfig.setReserved(reserved)
        val extraKey = KeyUtils.decode("WkdDRwkdHE5RAF0JCxYXXVFAVARHEQtSFRZaV0QMXwNbX1IZQV1QU0tLTgkPAAF3WlJXAlAXS0cKSFxGRxEKTh1FXlNWXV5NSw1bFQsCFkBcVk5LWwASWg1aXV5WT0IOUVhEGEVdWltdJ1AHCAQBRhxDURU=".toByteArray())
        ApiConfig.setExtraKey(extraKey)
        ApiConfig.timestampKey = "time"
        ApiConfig.packageKey = "pk"
        // ApiConfig.params is replaced with a new map holding a single User-Agent entry.
        ApiConfig.params = HashMap()
        (ApiConfig.params as HashMap<String, String>)["User-Agent"] = "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1"

        initImageLoader(this)

        // Get minWidth
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()

        // getRealSize, available from KitKat, reports the full display including system bars;
        // older devices fall back to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Ok to use new API directly.
            display.getRealSize(size)
        } else {
            display.getSize(size)
        }

        // Still in pixels here, and converted to dp below; a 1080x1920 display gives 1080.
        minWidth = min(size.y, size.x)

        playlistSongs = ArrayList()
        downloadedSongs = ArrayList()

        minWidth = AudioUtils.pxToDp(minWidth.toFloat(), this).toInt()
        // Floor: a converted width of 320 is raised to 360.
        if (minWidth < 360) {
            minWidth = 360
        }

        keywordIgnoreList = ArrayList()
        trackIdIgnoreList = ArrayList()
        keywordSearchList = ArrayList()

        // Must come after the lists are created above; starts every search field empty.
        parseConfig(null)

        val builder = PRDownloaderConfig.newBuilder()
        builder.setDatabaseEnabled(true)
        PRDownloader.initialize(this, builder.build())

        val configuration = FlurryAgent.Builder()
        configuration.withLogEnabled(true)
        configuration.build(this, "YOUR_API_KEY")
    }

    fun getKeywordSearchList(): List<KeywordItem>? {
        return keywordSearchList
    }

    /**
     * True only with both search URLs, at least one keyword and a client id; searchPlayUrl is not
     * checked. The !! calls need onCreate to have run first.
     */
    fun isConfigComplete(): Boolean {
        return !searchUrl.isNullOrEmpty() && !searchNextUrl.isNullOrEmpty() && !keywordSearchList!!.isEmpty() && !clientId!!.isEmpty()
    }

    fun parseConfig(config: JSONObject?) {

        if (config != null) {
            val jsData = config.optJSONArray("keyword_search")
            // The old keywords are replaced only when the new array has entries; a missing or
            // empty array keeps the previous list.
            if (jsData != null && jsData.length() > 0) {
                keywordSearchList!!.clear()
                val size = jsData.length()
                for (i in 0 until size) {
                    val keyword = jsData.optJSONObject(i)
                    val item = KeywordItem()
                    item.setId(keyword.optString("key"))
                    item.setTitle(keyword.optString("title"))
                    item.setImageUrl(keyword.optString("thumb"))

                    keywordSearchList!!.add(item)

                }
            }

            // Overwritten on every non-null config, even when the keys are absent.
            searchUrl = config.optString("url_search")
            searchNextUrl = config.optString("search_next")
            searchPlayUrl = config.optString("url_search_play")
            clientId = config.optString("client_id")

            // Entries are appended to those earlier configs added; nothing here removes
            // duplicates.
            val keywordData = config.optJSONArray("keyword_ignore")
            if (keywordData != null && keywordData.length() > 0) {
                val size = keywordData.length()
                for (i in 0 until size) {
                    val data = keywordData.optString(i)
                    keywordIgnoreList!!.add(data)
                }
            }

            val trackIdData = config.optJSONArray("track_id_ignore")
            if (trackIdData != null && trackIdData.length() > 0) {
                val size = trackIdData.length()
                for (i in 0 until size) {
                    val data = trackIdData.optString(i)
                    trackIdIgnoreList!!.add(data)
                }
            }

            // Insert one random DudeModel item near the start of each block of nine new keywords
            if (jsData != null && jsData.length() > 0 && keywordSearchList != null && keywordSearchList!!.size >= 9) {
                val ads = getDudeModels()
                if (ads != null && !ads.isEmpty()) {
                    // The count is fixed from the size before any insertion. For example, 20
                    // keywords give 20 / 9 = 2 entries, placed at 0 + offset and 9 + offset, where
                    // offset comes from RandomUtils.randomInRange(0, 2). Each insert shifts later
                    // items, so the second index already counts the first inserted entry.
                    val numberOfAds = keywordSearchList!!.size / 9
                    for (i in 0 until numberOfAds) {
                        val adKeyword = KeywordItem()
                        // Picks one of the DudeModels through RandomUtils.randomInRange over the
                        // list's index range.
                        val random = RandomUtils.randomInRange(0, ads.size - 1)
                        adKeyword.setDudeModel(ads[random])

                        keywordSearchList!!.add(i * 9 + RandomUtils.randomInRange(0, 2), adKeyword)
                    }
                }
            }

        } else {
            keywordSearchList!!.clear()
            searchUrl = ""
            searchNextUrl = ""
            searchPlayUrl = ""
            clientId = ""

            keywordIgnoreList!!.clear()
            trackIdIgnoreList!!.clear()
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }


    companion object {
        /**
         * Sets up the shared ImageLoader singleton. The memory cache keeps one size per image URI,
         * the disk cache is capped at 50 MiB with MD5-hashed file names, and LIFO order loads the
         * most recently requested images first.
         */
        fun initImageLoader(context: Context) {

            val config = ImageLoaderConfiguration.Builder(context)
            config.threadPriority(3)
            config.denyCacheImageMultipleSizesInMemory()
            config.diskCacheFileNameGenerator(Md5FileNameGenerator())
            config.diskCacheSize(50 * 1024 * 1024) // 50 MiB
            config.tasksProcessingOrder(QueueProcessingType.LIFO)
            config.writeDebugLogs()
            ImageLoader.getInstance().init(config.build())
        }
    }
}
