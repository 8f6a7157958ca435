/*
 * Holds mutable process-wide settings: storage and service locations, the JSON field names
 * PayloadBuilder uses for the timestamp and the package name, an empty parameter map, and
 * equalizer presets with five values in each row.
 */
package app.util

import android.os.Environment

object ApiConfig {
    @JvmField
    var presetIndex = 14
    @JvmField
    var recordOffDir = Environment.getExternalStorageDirectory()
        .toString() + "/.KaraokeRecordOff"
    var homeUrl = "http://api.backend.example/home"
    var baseUrl = "http://api.songs.example"
    @JvmField
    var timestampKey = "PARAM_1"
    @JvmField
    var packageKey = "PARAM_2"
    var params: Map<String, String> = HashMap()
    @JvmField
    val equalizerPresets = arrayOf(
        intArrayOf(50, 50, 50, 50, 50),
        intArrayOf(70, 60, 40, 60, 70),
        intArrayOf(80, 50, 60, 40, 50),
        intArrayOf(60, 40, 40, 60, 50),
        intArrayOf(70, 50, 90, 70, 50),
        intArrayOf(75, 69, 40, 50, 60),
        intArrayOf(65, 55, 45, 55, 65),
        intArrayOf(35, 45, 65, 45, 35),
        intArrayOf(70, 60, 45, 60, 70)
    )

    fun setMainKey(key: String) {}

    fun setReserved(reserved: String) {}

    fun setExtraKey(key: String) {}
}
