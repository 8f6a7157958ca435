package com.brilalia.volumebooster.ui.widget.visualizer

import android.content.Context
import android.graphics.Paint
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.util.AttributeSet
import android.view.View
import com.brilalia.volumebooster.R

/**
 * Equalizer View extending [View]
 */
abstract class AbstractVisualizer(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    protected val DEFAULT_NORMAL_COLOR = -0xc71b01
    protected val DEFAULT_MIDDLE_COLOR = -0x100
    protected val DEFAULT_DANGEROUS_COLOR = 0xffff0000.toInt()
    protected val DEFAULT_DARK_COLOR = -0xbbbbbc
    protected val DEFAULT_BACKGROUND_COLOR = 0xFF000000.toInt()
    protected val DEFAULT_COLUMNS = 16
    protected val DEFAULT_ROWS = 20
    protected var columns = DEFAULT_COLUMNS
    protected var rows = DEFAULT_ROWS
    protected var hSpace = 0f
    protected var vSpace = 0f
    protected var greenPaint: Paint? = null
    protected var yellowPaint: Paint? = null
    protected var redPaint: Paint? = null
    protected var darkPaint: Paint? = null
    /**
     * Bytes array of audio data (returned by [Visualizer.OnDataCaptureListener.onWaveFormDataCapture])
     */
    protected var bytes: ByteArray? = null
    /**
     * Get associated [Visualizer] (in case of external use)
     * @return Equalizer [Visualizer]
     */
    var visualizer: Visualizer? = null
        protected set
    protected var audioSessionId = -1
    protected var withoutBg: Boolean
    /**
     * Called from the base constructor before subclass properties are initialized, so
     * implementations may only touch fields declared here.
     */
    protected abstract fun initPaints()
    /**
     * Links the visualizer to the audio session of a media player
     * @param mediaPlayer media player to get audioSessionId
     */
    fun setPlayer(mediaPlayer: MediaPlayer) {
        setPlayer(mediaPlayer.audioSessionId)
    }

    /**
     * Links a [Visualizer] to the given audio session; -1 or the current session is ignored
     */
    fun setPlayer(audioSessionId: Int) {
        // Returning early for -1 or the current session avoids a second Visualizer on one session.
        if (audioSessionId == -1 || audioSessionId == this.audioSessionId) {
            return
        }
        this.audioSessionId = audioSessionId
        // The Visualizer of an earlier session is let go before the new one is made.
        visualizer?.release()
        visualizer = Visualizer(audioSessionId)
        val _visualizer = visualizer ?: return
        // Capture size may only be changed while disabled, so it is switched off first and enabled
        // again once the listener is set.
        _visualizer.enabled = false
        _visualizer.captureSize = Visualizer.getCaptureSizeRange()[1] // Use max capture range to get a maximum of details

        // Waveform only, with FFT off, at half the maximum capture rate; each capture replaces
        // bytes and schedules a redraw.
        _visualizer.setDataCaptureListener(
            object : Visualizer.OnDataCaptureListener {
                override fun onWaveFormDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {
                    this@AbstractVisualizer.bytes = bytes
                    invalidate()
                }

                override fun onFftDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {

                }

            }, Visualizer.getMaxCaptureRate() / 2, true, false // waveform
        )
        _visualizer.enabled = true
    }



    /**
     * Release [Visualizer] instance
     */
    fun releaseVisualizer() {
        visualizer?.release()
    }


    private fun loadAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val context = context
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.Visualizersmart, 0, 0
            )
            try {
                // styleable indices: columns, rows, without background
                columns = typedArray.getInteger(R.styleable.Visualizersmart_columns, DEFAULT_COLUMNS)
                rows = typedArray.getInteger(R.styleable.Visualizersmart_rows, DEFAULT_ROWS)
                withoutBg = typedArray.getBoolean(R.styleable.Visualizersmart_withoutBackground, false)
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                typedArray.recycle()
            }
        } else {
            // Without attributes withoutBg stays false, so the dark grid is drawn.
            columns = DEFAULT_COLUMNS
            rows = DEFAULT_ROWS
        }
    }

    /**
     * This block runs after the property initializers above, so the defaults already hold when
     * attributes are read.
     */
    init {
        withoutBg = false
        loadAttributes(attrs)
        initPaints()
    }
}
