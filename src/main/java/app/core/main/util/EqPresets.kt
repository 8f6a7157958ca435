package app.core.main.util

/**
 * Band positions of the built-in equalizer presets, one row per preset in the order of
 * R.array.eq_presets (the last entry, "Custom", has no row). Values are 0..100 slider positions
 * over the band level range, 50 being flat; they follow the platform's presets for five bands.
 */
object EqPresets {
    @JvmField
    val levels = arrayOf(
        intArrayOf(60, 50, 50, 50, 60), // Normal
        intArrayOf(67, 60, 43, 63, 63), // Classical
        intArrayOf(70, 50, 57, 63, 53), // Dance
        intArrayOf(50, 50, 50, 50, 50), // Flat
        intArrayOf(60, 50, 50, 57, 47), // Folk
        intArrayOf(63, 53, 80, 60, 50), // Heavy Metal
        intArrayOf(67, 60, 50, 53, 60), // Hip Hop
        intArrayOf(63, 57, 43, 57, 67), // Jazz
        intArrayOf(47, 57, 67, 53, 43), // Pop
        intArrayOf(67, 60, 47, 60, 67)  // Rock
    )
}
