package app.player

import android.support.v4.media.session.PlaybackStateCompat

/**
 * Only onStart has a default, empty body; the other two must be implemented.
 */
abstract class PlayerListener {

    open fun onStart() {
    }

    abstract fun onPlaybackStateChanged(state: PlaybackStateCompat)

    abstract fun onDurationChanged(position: Long)
}
