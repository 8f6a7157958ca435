/*
 * Persists player and audio-effect settings in one private SharedPreferences file, shared app-wide
 * through a single lazily created instance. Every write goes through the put* helpers, which
 * commit synchronously. Every read goes through getBoolean, getInt or getString, which fall back
 * to false, -1 and "" for missing keys. The setting-specific methods only fix the key each setting
 * uses. The sort-order getters replace an empty stored value with a built-in default. Per-band and
 * per-index settings append the number to a base key.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.brilalia.volumebooster.data.model.CategoryInfo
import java.util.ArrayList

class AppPrefs private constructor(context: Context) {

    /**
     * Every accessor reads and writes this one file, and MODE_PRIVATE keeps it readable only by
     * this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("funk_pref", Context.MODE_PRIVATE)

    companion object {
        // Singleton 实例
        private var instance: AppPrefs? = null

        // Only the first call builds the instance, using the Context it was given. Later calls
        // return that same object and ignore their context argument.
        @JvmStatic
        fun from(context: Context): AppPrefs {
            if (instance == null) {
                instance = AppPrefs(context)
            }
            return instance!!
        }
    }

    // --- 基本读写方法 ---

    fun putInt(key: String?, value: Int) {
        // commit() writes to storage before returning, so a following read sees the value. Its
        // boolean success result is discarded.
        prefs.edit().putInt(key, value).commit()
    }

    fun putFloat(key: String?, value: Float?) {
        // The !! throws NullPointerException when value is null, so callers must pass a non-null
        // Float.
        prefs.edit().putFloat(key, value!!).commit()
    }

    fun putString(key: String?, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    fun putBoolean(key: String?, value: Boolean?) {
        // As with putFloat, a null value throws NullPointerException at the !!.
        prefs.edit().putBoolean(key, value!!).commit()
    }

    // 获取带默认值的 Int
    fun getIntWithDefault(key: String?, defValue: Int): Int {
        // Unlike getInt, which always falls back to -1, the caller chooses the fallback here.
        // getLastPage uses it to get 0.
        return prefs.getInt(key, defValue)
    }

    // --- 业务逻辑方法 ---

    fun setItemId(value: String?) {
        putString("Key_ItemId", value)
    }

    fun setCurrentSong(value: Int) {
        putInt("Key_CurSonge", value)
    }

    fun isShuffleOn(): Boolean {
        // A value that was never stored reads as false.
        return getBoolean("KEY_SHUFFLE")
    }

    fun setShuffleOn(value: Boolean) {
        putBoolean("KEY_SHUFFLE", value)
    }

    fun getItemId(): String {
        return getString("Key_ItemId")
    }

    fun getCurrentSong(): Int {
        // The setter and getter share this exact key string. An unset value reads as -1.
        return getInt("Key_CurSonge")
    }

    fun getRepeatMode(): Int {
        return getInt("KEY_REPEAT")
    }

    fun getOrderConfig(): String {
        val result = getString("key_order_config")
        // An empty result, either never stored or stored as "", falls back to "title_key".
        return if (result.isEmpty()) "title_key" else result
    }

    fun setBassStrength(value: Int) {
        putInt("Key_BassStrengh", value)
    }

    fun getBassStrength(): Int {
        return getInt("Key_BassStrengh") // 注意：如果没存过会返回 -1
    }

    fun setRepeatMode(value: Int) {
        putInt("KEY_REPEAT", value)
    }

    fun setVisualizerType(value: Int) {
        putInt("Key_VisualizerType", value)
    }

    fun setVoiceVolume(value: Float) {
        putFloat("Key_Voice_Volume", value)
    }

    fun setMusicVolume(value: Float) {
        putFloat("Key_Music_Volume", value)
    }

    fun setSleepTimeEnabled(value: Boolean) {
        putBoolean("SleepTimeEnable", value)
    }

    fun setTimePos(value: Int) {
        putInt("Key_TimePos", value)
    }

    fun getTimePos(): Int {
        return getInt("Key_TimePos")
    }

    fun getVirtualizerStrength(): Int {
        return getInt("Key_VirtualizerStrengh")
    }

    fun setVirtualizerStrength(value: Int) {
        putInt("Key_VirtualizerStrengh", value)
    }

    fun setBoostEnabled(index: Int, value: Boolean) {
        // Each index gets its own key. For example, index 2 gives "Key_enable_boost_2", and each
        // flag defaults to false.
        putBoolean("Key_enable_boost_$index", value)
    }

    fun isBoostEnabled(index: Int): Boolean {
        return getBoolean("Key_enable_boost_$index")
    }

    fun setEqualizerOn(value: Boolean) {
        putBoolean("KEY_Equalizer", value)
    }

    fun isEqualizerOn(): Boolean {
        return getBoolean("KEY_Equalizer")
    }

    fun setFirstRun(value: Boolean) {
        putBoolean("ISFIRSTED", value)
    }

    fun isFirstRun(): Boolean {
        // Reads false until setFirstRun(true) has been stored.
        return getBoolean("ISFIRSTED")
    }

    fun setEqualizerBand(band: Int, value: Int) {
        // For example, band 0 is stored under "Key_Equalizer_0". A band that was never set reads
        // as -1, so callers can tell it apart from a stored 0.
        putInt("Key_Equalizer_$band", value)
    }

    fun getEqualizerBand(index: Int): Int {
        return getInt("Key_Equalizer_$index")
    }

    fun setPreset(value: Int) {
        putInt("Key_preset", value)
    }

    fun getPreset(): Int {
        return getInt("Key_preset")
    }

    fun getBoolean(key: String?): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun getInt(key: String?): Int {
        // Every int getter without its own default goes through here, so a missing key gives -1.
        return prefs.getInt(key, -1)
    }

    fun getString(key: String?): String {
        // A missing key yields "", which the order-config getters treat as unset.
        return prefs.getString(key, "")!!
    }

    fun getCategories(): ArrayList<CategoryInfo> {
        // The list is built fresh on each call and is not read from preferences. It always holds
        // four enabled entries in a fixed order: songs, albums, artists, genres.
        val newList = ArrayList<CategoryInfo>(4)
        newList.add(CategoryInfo(CategoryInfo.Type.SONGS, true))
        newList.add(CategoryInfo(CategoryInfo.Type.ALBUMS, true))
        newList.add(CategoryInfo(CategoryInfo.Type.ARTISTS, true))
        newList.add(CategoryInfo(CategoryInfo.Type.GENRES, true))
        return newList
    }

    fun getSongOrderConfig(): String {
        // An empty stored value falls back to the two-part default "track, title_key". The other
        // order getters below follow the same pattern, each with its own default.
        var ret = getString("key_album_song_order_config")
        if (ret.isEmpty()) {
            ret = "track, title_key"
        }
        return ret
    }

    fun getAlbumOrderConfig(): String {
        var ret = getString("key_album_order_config")
        if (ret.isEmpty()) {
            ret = "album_key"
        }
        return ret
    }

    fun getArtistAlbumOrderConfig(): String {
        var ret = getString("key_Artist_Albulm_order_config")
        if (ret.isEmpty()) {
            ret = "album_key"
        }
        return ret
    }

    fun getArtistOrderConfig(): String {
        var ret = getString("key_Artist_order_config")
        if (ret.isEmpty()) {
            ret = "artist_key"
        }
        return ret
    }

    fun getGenreOrderConfig(): String {
        var ret = getString("key_genre_order_config")
        if (ret.isEmpty()) {
            ret = "name"
        }
        return ret
    }

    fun setLocConfig(value: String?) {
        putString("LocConfig", value)
    }

    fun getLocConfig(): String {
        return getString("LocConfig")
    }

    fun getLastPage(): Int {
        // This defaults to 0 rather than the usual -1.
        return getIntWithDefault("KEY_last_page", 0)
    }

    fun setLastPage(number: Int) {
        putInt("KEY_last_page", number)
    }

    fun setStartTimeAlarm(value: Int) {
        putInt("START_TIME_ALARM", value)
    }

    fun getStartTimeAlarm(): Int {
        // Reads -1 when no alarm start time was stored.
        return getInt("START_TIME_ALARM")
    }

    fun setCurrentTimeAlarm(value: Int) {
        putInt("CUR_TIME_ALARM", value)
    }

    fun getCurrentTimeAlarm(): Int {
        return getInt("CUR_TIME_ALARM")
    }
}
