/*
 * Draws a dial as a full background arc with a progress arc over it and a filled centre, and maps
 * touches to progress. A down event first tells the listener tracking started. Down and move
 * events then go through turnTo, which converts the touch angle with dialFraction to 0..max and
 * reports only when the rounded value changes. An up or cancel event ends tracking.
 */
package com.brilalia.volumebooster.ui.widget.kroller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brilalia.volumebooster.ui.widget.DIAL_START_ANGLE
import com.brilalia.volumebooster.ui.widget.DIAL_SWEEP_ANGLE
import com.brilalia.volumebooster.ui.widget.dialFraction
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A rotary dial for a progress of 0..max, drawn as an arc that fills clockwise. Touches turn it
 * and report to the CrollerChangeListener; setProgress reports nothing. A disabled dial ignores
 * touches and shows grey.
 */
class Croller(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val max = 100

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    private var listener: CrollerChangeListener? = null
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcBounds = RectF()

    fun setOnCrollerChangeListener(listener: CrollerChangeListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f * 0.85f
        arcPaint.strokeWidth = radius * 0.1f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        // drawArc counts from 3 o'clock, the dial from 12 o'clock.
        val start = DIAL_START_ANGLE - 90f
        arcPaint.color = TRACK_COLOR
        canvas.drawArc(arcBounds, start, DIAL_SWEEP_ANGLE, false, arcPaint)
        arcPaint.color = if (isEnabled) PROGRESS_COLOR else DISABLED_COLOR
        // The sweep is scaled in Float, so progress 50 gives 300 * 50 / 100 = 150 degrees, half
        // the dial.
        canvas.drawArc(arcBounds, start, DIAL_SWEEP_ANGLE * progress / max, false, arcPaint)
        knobPaint.color = if (isEnabled) KNOB_COLOR else DISABLED_COLOR
        canvas.drawCircle(cx, cy, radius * 0.7f, knobPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            // Returning false for a disabled dial leaves the touch unconsumed, so it can go on to
            // the parent.
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onStartTracking(this)
                turnTo(event)
            }
            MotionEvent.ACTION_MOVE -> turnTo(event)
            // Cancel is handled like up, so a gesture taken over by a parent still reports its
            // end.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onStopTracking(this)
        }
        return true
    }

    private fun turnTo(event: MotionEvent) {
        val value = (dialFraction(event.x, event.y, width / 2f, height / 2f) * max).roundToInt()
        // Move events that round to the same value are dropped; for example fractions 0.501 and
        // 0.504 both give 50, so the second reports nothing.
        if (value != progress) {
            progress = value
            listener?.onProgressChanged(this, value)
        }
    }

    private companion object {
        const val TRACK_COLOR = 0xFF424242.toInt()
        const val PROGRESS_COLOR = 0xFF29B6F6.toInt()
        const val KNOB_COLOR = 0xFF616161.toInt()
        const val DISABLED_COLOR = 0xFFBDBDBD.toInt()
    }
}
