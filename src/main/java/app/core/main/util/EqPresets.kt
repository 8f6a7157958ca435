package app.core.main.util

import app.util.ApiConfig

/**
 * Band positions of the built-in equalizer presets, one row per preset in the order of
 * R.array.preset (the last entry, "Custom", has no row): the table ApiConfig holds. Values are
 * 0..100 slider positions over the band level range, 50 being flat.
 */
object EqPresets {
    @JvmField
    val levels: Array<IntArray> = ApiConfig.equalizerPresets
}
