/*
 * Drives the player screen of a bound layout. It shows title, artist, art and a seek bar fed by
 * metadata, playback-state and progress calls, and forwards taps to the transport controls reached
 * through the base activity's media browser helper. Repeat and shuffle choices live in AppPrefs,
 * which is also the fallback source for the playback position. While playback runs, refreshAd
 * reloads a native ad on a timer, and FlipAnimation turns the view flipper between the player
 * front and the ad layout. onViewInflated must run first, since every other method dereferences
 * binding with !!.
 */
package com.brilalia.volumebooster.ui.fragment.other.player

import ads.core.listener.OnLoadedResponse
import ads.core.widget.MessageToast
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.ui.binding.PlayerBinding
import app.util.AppPrefs
import app.util.AudioUtils
import app.ringtone.animation.FlipAnimation
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.widget.playpause.PlayPauseDrawable
import toast.style.widget.StyledToast
import java.util.Date

/**
 * Acts as the click listener for every button and as the listener of each flip animation it
 * starts.
 */
class MusicPlayerFragment : LazyViewStubFragment(), View.OnClickListener,
    Animation.AnimationListener {

    private var binding: PlayerBinding? = null
    /**
     * Track length in milliseconds, read from metadata; zero or less means unknown and switches
     * the seek bar to a fixed one-day range.
     */
    private var duration: Long = 0
    /**
     * True while the user drags the seek bar; updateProgress ignores ticks then, so the thumb is
     * not pulled away under the finger.
     */
    private var isSeeking = false
    /**
     * Set by updateMetadata; play/pause only sends commands while it is true.
     */
    private var hasMetadata = false
    private var layoutFlip: FlipAnimation? = null
    /**
     * Guards startLayoutFlip so a second flip does not start while one is running.
     */
    private var isAnimating = false
    /**
     * Epoch milliseconds of the last load request made by refreshAd.
     */
    private var lastAdShownTime: Long = 0
    /**
     * Epoch milliseconds of the last successful ad load, used to decide when to flip back to the
     * player.
     */
    private var lastAdLoadTime: Long = 0
    /**
     * Minimum gap in milliseconds between ad load requests; a third of it, 3333 with integer
     * division, is how long a loaded ad stays up.
     */
    private val adIntervalMs: Int = 10000
    /**
     * Prevents overlapping loads; both the success and the failure callbacks clear it.
     */
    private var isLoadingAd = false

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isSeeking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Dropping the thumb first starts playback if it is not already playing, then seeks,
            // so a seek from a paused or stopped state also resumes.
            if (baseActivity!!.mediaBrowserHelper!!.getMediaController()!!.playbackState?.state != PlaybackStateCompat.STATE_PLAYING) {
                baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.play()
            }
            baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.seekTo(seekBar.progress.toLong())
            isSeeking = false
        }
    }

    /**
     * Builds a fresh FlipAnimation on each call; when the front is already GONE the ad side is
     * showing, so reverse() turns it back toward the player.
     */
    private fun startLayoutFlip() {
        if (!isAnimating) {
            layoutFlip = FlipAnimation(binding!!.myLayoutFront, binding!!.myNativeAdsLayout)
            layoutFlip!!.setAnimationListener(this)
            if (binding!!.myLayoutFront.visibility == View.GONE) {
                layoutFlip!!.reverse()
            }
            binding!!.myViewFlipper.startAnimation(layoutFlip)
        }
    }

    /**
     * Maps the stored repeat mode to its icon; any value other than the three known modes shows
     * the off icon.
     */
    private fun updateRepeatIcon() {
        val prefs = AppPrefs.from(activity!!)!!
        when (prefs.getRepeatMode()) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_off)
            PlaybackStateCompat.REPEAT_MODE_ONE -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_once)
            PlaybackStateCompat.REPEAT_MODE_ALL -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat)
            else -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_off)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_music_player
    }

    override fun onViewInflated(view: View?, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.bind(view!!)
        binding!!.myButtonNext.setOnClickListener(this)
        binding!!.myButtonPrev.setOnClickListener(this)
        binding!!.myPlayPauseView.setOnClickListener(this)
        binding!!.myButtonRepeat.setOnClickListener(this)
        binding!!.myButtonShuffle.setOnClickListener(this)
        binding!!.myImageButtonMore.setOnClickListener(this)
        binding!!.myImageButtonRingtone.setOnClickListener(this)
        binding!!.myImageButtonDefaultAlarm.setOnClickListener(this)
        binding!!.myImageButtonDefaultNotification.setOnClickListener(this)
        // The first play/pause icon comes from the activity's playing flag, so it is right before
        // the first updatePlaybackState arrives.
        if (baseActivity!!.playing) {
            binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PAUSE)
        } else {
            binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PLAY)
        }
        updateRepeatIcon()
        updateShuffleIcon()
        binding!!.mBigSeekbar.setOnSeekBarChangeListener(seekBarListener)
        // These callbacks close the loop started by refreshAd: a successful load flips to the ad
        // only if the player side is showing, and a failed load flips back only if the ad side is
        // showing, so the screen never stays on an ad that failed to load.
        binding!!.myNativeAdsLayout.setOnLoadedResponse(object :
            OnLoadedResponse {
            override fun onSuccess() {
                isLoadingAd = false
                lastAdLoadTime = Date().time
                if (binding!!.myLayoutFront.visibility != View.GONE) {
                    startLayoutFlip()
                }
            }

            override fun onFailed() {
                isLoadingAd = false
                if (binding!!.myLayoutFront.visibility == View.GONE) {
                    startLayoutFlip()
                }
            }
        })
        // The loading spinner starts hidden; updatePlaybackState shows it during buffering or
        // skipping.
        binding!!.myProgressBarLoading.visibility = View.INVISIBLE
    }

    fun getDuration(): Long {
        return duration
    }

    fun isSeeking(): Boolean {
        return isSeeking
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Null metadata marks the queue empty and resets the art to the default image, leaving title,
     * labels and seek bar as they were.
     */
    fun updateMetadata(metadata: MediaMetadataCompat?) {
        if (metadata == null) {
            hasMetadata = false
            binding!!.albumArt.setImageResource(R.drawable.ic_default_album)
            return
        }
        hasMetadata = true
        if (binding!!.myTextViewMediaTitle != null && binding!!.myTextViewMediaDes != null
        ) {
            binding!!.myTextViewMediaTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            binding!!.myTextViewMediaDes.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val albumArt: Bitmap? = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
            if (albumArt != null) {
                binding!!.albumArt.setImageBitmap(albumArt)
            } else {
                binding!!.albumArt.setImageResource(R.drawable.ic_default_album)
            }
        }
        // With a duration of 185000 and a stored position of 42000, the seek bar max becomes
        // 185000 and formatDuration receives 185 and 42 seconds.
        duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        val prefs = AppPrefs.from(activity!!)!!
        // The initial thumb position comes from AppPrefs, not from the media controller.
        val currentPosition: Long = prefs.getTimePos().toLong()
        if (duration > 0) {
            binding!!.mBigSeekbar.max = duration.toInt()
            binding!!.mBigSeekbar.isEnabled = true
            binding!!.curTimeTv.text = AudioUtils.formatDuration(
                duration / 1000,
                currentPosition / 1000
            )
            binding!!.durationTv.text = AudioUtils.formatDuration(duration / 1000, duration / 1000)
        } else {
            binding!!.curTimeTv.text = AudioUtils.formatDuration(
                duration / 1000,
                currentPosition / 1000
            )
            binding!!.durationTv.text = AudioUtils.formatDuration(
                0,
                currentPosition / 1000
            )
            // Unknown length: the seek bar is disabled and given a one-day range of 86,400,000 ms
            // so any position fits, and the duration label shows the elapsed position instead.
            binding!!.mBigSeekbar.isEnabled = false
            binding!!.mBigSeekbar.max = 1000 * 60 * 60 * 24
        }
        // Set once the range is known, so a stored position past the old maximum is not cut short.
        binding!!.mBigSeekbar.progress = currentPosition.toInt()
    }

    /**
     * Playing shows the pause icon; buffering or skipping while not playing also shows pause, plus
     * the spinner; every other state, null included, shows play.
     */
    fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (baseActivity!!.playing) {
            binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PAUSE)
            binding!!.myProgressBarLoading.visibility = View.INVISIBLE
            // Ad refresh is driven from here, so ads only rotate while the activity reports
            // playing.
            refreshAd()
        } else {
            if (state != null && (state.state == PlaybackStateCompat.STATE_BUFFERING || state.state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT || state.state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS)) {
                binding!!.myProgressBarLoading.visibility = View.VISIBLE
                binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PAUSE)
            } else {
                binding!!.myProgressBarLoading.visibility = View.INVISIBLE
                binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PLAY)
            }
        }
        // A position of zero or less, including a null state, falls back to the stored position
        // when that is positive; state position 0 with a stored 42000 puts the thumb at 42000 and
        // the label at 42 seconds.
        var position = (state?.position ?: 0).toInt()
        if (position <= 0) {
            val prefs = AppPrefs.from(activity!!)!!
            if (prefs.getTimePos() > 0) {
                position = AppPrefs.from(activity!!)!!.getTimePos()
            }
        }
        binding!!.mBigSeekbar.progress = position
        binding!!.curTimeTv.text = AudioUtils.formatDuration(duration / 1000, (position / 1000).toLong())
    }

    // Requests a new ad at most every adIntervalMs; a shown ad is flipped back to the player after a third of that time.
    fun refreshAd() {
        val currentTime: Long = Date().time

        // With adIntervalMs at 10000, a call 12000 ms after the last request with no load pending
        // starts a new load and returns; otherwise the flip-back check below runs instead.
        if (currentTime - lastAdShownTime >= adIntervalMs && !isLoadingAd) {
            if (binding!!.myNativeAdsLayout != null) {
                lastAdShownTime = currentTime
                isLoadingAd = true
                binding!!.myNativeAdsLayout.load()
                // If the ad side is still showing when a new load starts, flip back to the player
                // now; onSuccess then flips to the new ad.
                if (binding!!.myLayoutFront.visibility == View.GONE) {
                    startLayoutFlip()
                }
                return
            }
        }
        // Measured from lastAdLoadTime, the success time, so a call 4000 ms after a successful
        // load flips a showing ad back to the player.
        if ((currentTime - lastAdLoadTime) >= (adIntervalMs / 3)) {
            if (binding!!.myLayoutFront.visibility == View.GONE) {
                startLayoutFlip()
            }
        }
    }

    /**
     * Reads shuffle from AppPrefs on every call, so it reflects the value the shuffle button has
     * just written.
     */
    fun updateShuffleIcon() {
        val prefs = AppPrefs.from(activity!!)!!
        if (prefs.isShuffleOn()) {
            binding!!.myButtonShuffle.setImageResource(R.drawable.shuffle)
        } else {
            binding!!.myButtonShuffle.setImageResource(R.drawable.shuffle_disabled)
        }
    }

    /**
     * Takes positions in milliseconds; while the duration is unknown, the duration label tracks
     * the elapsed time too.
     */
    fun updateProgress(progress: Int) {
        if (isSeeking) {
            return
        }
        binding!!.mBigSeekbar.progress = progress
        binding!!.curTimeTv.text = AudioUtils.formatDuration(
            duration / 1000,
            (progress / 1000).toLong()
        )
        if (duration <= 0) {
            binding!!.durationTv.text = AudioUtils.formatDuration(
                0,
                (progress / 1000).toLong()
            )
        }
    }

    /**
     * Unbinds the layout binding once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }

    /**
     * Next and previous also give refreshAd a chance to run; a NullPointerException from the
     * helper chain is swallowed, so such a tap sends nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.myButtonNext -> {
                refreshAd()
                try {
                    baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.skipToNext()
                } catch (ignore: NullPointerException) {
                }
            }
            R.id.myButtonPrev -> {
                refreshAd()
                try {
                    baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.skipToPrevious()
                } catch (ignore: NullPointerException) {
                }
            }
            // The icon is switched before the command is sent, so the button reacts at once;
            // updatePlaybackState later sets it from the reported state.
            R.id.myPlayPauseView -> if (hasMetadata) {
                try {
                    if (baseActivity!!.playing) {
                        if ((binding!!.myPlayPauseView.getState() == PlayPauseDrawable.PlayPauseState.PAUSE)) {
                            binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PLAY)
                        }
                        baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.pause()
                    } else {
                        if (binding!!.myPlayPauseView.getState() == PlayPauseDrawable.PlayPauseState.PLAY) {
                            binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PAUSE)
                        }
                        baseActivity!!.mediaBrowserHelper!!.getTransportControls()!!.play()
                    }
                } catch (ignore: NullPointerException) {
                }
            } else {
                // With no metadata there is nothing to play, so the empty queue message appears
                // and the icon stays on play.
                StyledToast.makeText(
                    activity!!,
                    R.string.empty_queue,
                    Toast.LENGTH_SHORT
                ).show()
                binding!!.myPlayPauseView.setState(PlayPauseDrawable.PlayPauseState.PLAY)
            }
            // (state + 1) % 3 cycles through PlaybackStateCompat's NONE (0), ONE (1) and ALL (2):
            // ONE becomes ALL, and ALL wraps to NONE. The new mode is read back from AppPrefs to
            // pick the toast.
            R.id.myButtonRepeat -> {
                val prefs = AppPrefs.from((activity!!))!!
                val state = prefs.getRepeatMode()
                AppPrefs.from((activity!!))!!
                    .setRepeatMode((state + 1) % 3)
                if (AppPrefs.from((activity!!))!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    MessageToast.from(activity)
                        .show(getString(R.string.repeat_off))
                } else if (AppPrefs.from((activity!!))!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE) {
                    MessageToast.from(activity)
                        .show(getString(R.string.repeat_one))
                } else if (AppPrefs.from((activity!!))!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL) {
                    MessageToast.from(activity)
                        .show(getString(R.string.repeat_all))
                } else {
                    MessageToast.from(activity)
                        .show(getString(R.string.repeat_off))
                }
                updateRepeatIcon()
            }
            // Writes the inverted flag, refreshes the icon, then reads the flag back to choose the
            // message.
            R.id.myButtonShuffle -> {
                val prefs = AppPrefs.from((activity!!))!!
                val state = prefs.isShuffleOn()
                AppPrefs.from((activity!!))!!
                    .setShuffleOn(!state)
                updateShuffleIcon()
                if (AppPrefs.from((activity!!))!!.isShuffleOn()) {
                    MessageToast.from(activity)
                        .show(getString(R.string.shuffle_on))
                } else {
                    MessageToast.from(activity)
                        .show(getString(R.string.shuffle_off))
                }
            }
            // The three ringtone buttons call the same activity method with null and false,
            // differing only in the integer 0, 1 or 2.
            R.id.myImageButtonRingtone -> baseActivity!!.setAsRingtone(
                (null),
                0,
                (false)
            )
            R.id.myImageButtonDefaultAlarm -> baseActivity!!.setAsRingtone(
                (null),
                1,
                (false)
            )
            R.id.myImageButtonDefaultNotification -> baseActivity!!.setAsRingtone(
                (null),
                2,
                (false)
            )
            // Passes the tapped view itself to showMorePlay.
            R.id.myImageButtonMore -> baseActivity!!.showMorePlay(v)
            else -> {
            }
        }
    }

    /**
     * Together with onAnimationEnd this keeps isAnimating true for exactly the span of a flip,
     * which startLayoutFlip checks.
     */
    override fun onAnimationStart(animation: Animation) {
        isAnimating = true
    }

    override fun onAnimationEnd(animation: Animation) {
        isAnimating = false
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
