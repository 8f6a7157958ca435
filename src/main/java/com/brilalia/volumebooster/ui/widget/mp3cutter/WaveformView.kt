package com.brilalia.volumebooster.ui.widget.mp3cutter

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The audio cutter's waveform area; nothing in the app draws into it yet. */
class WaveformView(context: Context, attrs: AttributeSet?) : View(context, attrs)
