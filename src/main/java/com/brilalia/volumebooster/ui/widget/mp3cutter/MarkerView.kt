package com.brilalia.volumebooster.ui.widget.mp3cutter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A start or end marker of the audio cutter; nothing in the app moves it yet. */
class MarkerView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
