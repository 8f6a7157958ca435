package com.brilalia.volumebooster.data.model.lyrics.format

/** Tells synced (LRC) lyrics from other text: at least one line starts with a [mm:ss] time tag. */
object LyricsValidator {

    private val TIME_TAG = Regex("""^\s*\[\d{1,2}:\d{2}([.:]\d{1,3})?].*""")

    @JvmStatic
    fun isValid(text: String): Boolean {
        return text.lines().any { TIME_TAG.matches(it) }
    }
}
