package app.player

import android.support.v4.media.session.PlaybackStateCompat

/**
 * onStart and onPlaybackCompleted have default, empty bodies; the other two must be implemented.
 */
abstract class PlayerListener {

    open fun onStart() {
    }

    open fun onPlaybackCompleted() {
    }

    abstract fun onPlaybackStateChanged(state: PlaybackStateCompat)

    abstract fun onDurationChanged(duration: Long)
}
