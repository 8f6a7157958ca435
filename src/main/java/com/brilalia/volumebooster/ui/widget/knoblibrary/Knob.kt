/*
 * Draws a knob as a filled circle with a short indicator line rotated to the current state's
 * angle, and turns it by touch. A touch position goes through dialFraction to a fraction of the
 * sweep, which is scaled to a state index and rounded. The state setter clamps the index and
 * redraws. Changing numberOfStates runs that setter again so the current state stays in range.
 */
package com.brilalia.volumebooster.ui.widget.knoblibrary

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brilalia.volumebooster.ui.widget.DIAL_START_ANGLE
import com.brilalia.volumebooster.ui.widget.DIAL_SWEEP_ANGLE
import com.brilalia.volumebooster.ui.widget.dialFraction
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A round knob with a fixed number of positions (states 0 until numberOfStates), spread evenly
 * over the dial's sweep. A touch turns it to the state nearest the finger.
 */
class Knob(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    var numberOfStates = 6
        set(value) {
            field = value
            // Assigning state to itself sends it through its setter, clamping it to the new count;
            // for example state 5 becomes 3 when the count drops to 4.
            state = state
        }

    /** The position shown, kept within 0..numberOfStates - 1. */
    var state = 0
        set(value) {
            // numberOfStates must be at least 1: a smaller count gives an empty range and coerceIn
            // throws IllegalArgumentException.
            field = value.coerceIn(0, numberOfStates - 1)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f * 0.9f
        bodyPaint.color = if (isEnabled) BODY_COLOR else DISABLED_COLOR
        canvas.drawCircle(cx, cy, radius, bodyPaint)
        // A single state stands at the start of the sweep.
        val fraction = if (numberOfStates > 1) state.toFloat() / (numberOfStates - 1) else 0f
        indicatorPaint.color = if (isEnabled) INDICATOR_COLOR else BODY_COLOR
        indicatorPaint.strokeWidth = radius * 0.12f
        canvas.save()
        canvas.rotate(DIAL_START_ANGLE + fraction * DIAL_SWEEP_ANGLE, cx, cy)
        canvas.drawLine(cx, cy - radius * 0.4f, cx, cy - radius * 0.8f, indicatorPaint)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> state =
                (dialFraction(event.x, event.y, width / 2f, height / 2f) * (numberOfStates - 1)).roundToInt()
            MotionEvent.ACTION_UP -> performClick()
        }
        return true
    }

    private companion object {
        const val BODY_COLOR = 0xFF424242.toInt()
        const val DISABLED_COLOR = 0xFFBDBDBD.toInt()
        const val INDICATOR_COLOR = 0xFFFF9800.toInt()
    }
}
