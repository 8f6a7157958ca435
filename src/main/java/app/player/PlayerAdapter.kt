/*
 * Ties a media player to Android audio focus and to the "audio becoming noisy" broadcast, and
 * leaves the actual playback to subclasses through onPlayed, onPaused and onStopped. play() asks
 * for focus first, and only when focus is granted does it register the noisy receiver and start
 * playback. pause() and stop() unregister the receiver and give up focus. The focus listener feeds
 * back into the same pause() and play() calls. The pausedByFocus flag is shared between these
 * paths, so that a pause caused by a short focus loss keeps the focus request and can resume on
 * its own.
 */
package app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.data.model.playlist.PlaylistItem

abstract class PlayerAdapter(protected val context: Context) {

    private val audioManager: AudioManager

    private val focusListener = FocusListener()

    // Set when a transient focus loss paused playback, so that regaining focus resumes it
    private var pausedByFocus: Boolean = false
    /**
     * Tracks whether noisyReceiver is registered, so it is registered at most once and only
     * unregistered when it is actually registered.
     */
    private var registered: Boolean = false

    protected var playlist: List<PlaylistItem>? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    abstract val isPlaying: Boolean

    abstract val currentPosition: Long

    abstract val duration: Long

    abstract val audioSessionId: Int

    abstract val downloadUrl: String?

    private inner class FocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Playback resumes only if a transient loss paused it. If playback went on
                    // while ducked, full volume is restored instead.
                    if (pausedByFocus && !isPlaying) play()
                    else if (isPlaying) {
                        setVolume(1f)
                    }
                    pausedByFocus = false
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // On a permanent loss, the flag is cleared before pause() runs, so that a
                    // later GAIN does not start playback again.
                    audioManager.abandonAudioFocus(this)
                    pausedByFocus = false
                    pause()
                }
                // Only marks for resume when something was playing. A transient loss while already
                // paused leaves the flag false.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isPlaying) {
                    pausedByFocus = true
                    pause()
                }
                // Ducking lowers volume to 20% without pausing. The GAIN branch sets it back to 1.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolume(.2f)
            }
        }

        fun abandonFocus() {
            audioManager.abandonAudioFocus(this)
        }

        fun requestFocus(): Boolean {
            // Any result other than AUDIOFOCUS_REQUEST_GRANTED counts as not granted, so play()
            // does nothing.
            return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unplugging headphones pauses playback so that audio does not switch to the speaker.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.action)) {
                if (isPlaying) pause()
            }
        }
    }

    private fun registerNoisyReceiver() {
        if (!registered) {
            context.registerReceiver(noisyReceiver, noisyFilter)
            registered = true
        }
    }

    private fun unregisterNoisyReceiver() {
        if (registered) {
            context.unregisterReceiver(noisyReceiver)
            registered = false
        }
    }

    fun stop() {
        focusListener.abandonFocus()
        unregisterNoisyReceiver()
        onStopped()
    }

    fun pause() {
        // Skipping abandonFocus after a transient loss keeps the listener registered, which lets
        // the later AUDIOFOCUS_GAIN callback reach it and resume.
        if (!pausedByFocus) focusListener.abandonFocus()
        unregisterNoisyReceiver()
        onPaused()
    }

    fun play() {
        // If focus is denied, the receiver stays unregistered and onPlayed is never called.
        if (focusListener.requestFocus()) {
            registerNoisyReceiver()
            onPlayed()
        }
    }

    protected abstract fun onStopped()

    protected abstract fun onPaused()

    protected abstract fun onPlayed()

    abstract fun setSong(song: Song?)

    abstract fun setVolume(volume: Float)

    abstract fun seekTo(millis: Long)

    companion object {

        private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }
}
