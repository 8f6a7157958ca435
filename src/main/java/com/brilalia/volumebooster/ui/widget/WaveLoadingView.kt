/*
 * Draws a round level gauge: onDraw builds a shape topped by a wave at the water level and closed
 * along the bottom edge, clips it to the circle, then strokes a border over it. Setting
 * progressValue only stores the value and invalidates, so every redraw rebuilds both paths from
 * the current size.
 */
package com.brilalia.volumebooster.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * A round gauge filled with "water" up to progressValue percent, its surface drawn as a wave.
 */
class WaveLoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Water level in percent: 0 empty, 100 full. */
    var progressValue = 0
        set(value) {
            field = value
            invalidate()
        }

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = WAVE_COLOR }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = BORDER_COLOR
        style = Paint.Style.STROKE
    }
    private val clip = Path()
    private val wave = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f
        borderPaint.strokeWidth = radius * 0.04f
        val left = cx - radius
        val bottom = cy + radius
        // The level rises from the circle's bottom by the progress share of the diameter; for
        // example radius 100, cy 100 and progressValue 25 give 200 - 50 = 150. Values outside
        // 0..100 are not clamped.
        val level = bottom - 2 * radius * progressValue / 100f
        val amplitude = radius * 0.06f
        // One and a half waves across the gauge.
        wave.rewind()
        wave.moveTo(left, level)
        for (step in 1..STEPS) {
            val t = step.toFloat() / STEPS
            wave.lineTo(left + 2 * radius * t, level + amplitude * sin(3 * PI * t).toFloat())
        }
        wave.lineTo(cx + radius, bottom)
        wave.lineTo(left, bottom)
        wave.close()
        clip.rewind()
        clip.addCircle(cx, cy, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawPath(wave, wavePaint)
        canvas.restore()
        // The border is inset by half its stroke width so the stroke stays inside the circle's
        // bounds.
        canvas.drawCircle(cx, cy, radius - borderPaint.strokeWidth / 2, borderPaint)
    }

    private companion object {
        const val STEPS = 32
        const val WAVE_COLOR = 0xFF29B6F6.toInt()
        const val BORDER_COLOR = 0xFF0288D1.toInt()
    }
}
