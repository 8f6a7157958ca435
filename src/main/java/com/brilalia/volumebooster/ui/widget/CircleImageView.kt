/*
 * Keeps a rounded image square and spins it by posting a RotateRunnable on rotateHandler, which
 * raises rotateAngle and invalidates; onDraw then turns the canvas about its centre before the
 * image draws. The rotating flag is kept apart from the posted callback, so detaching drops the
 * callback but keeps the flag, and attaching posts it again.
 */
package com.brilalia.volumebooster.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Square image that spins only between startRotation and stopRotation, and only while attached to
 * a window; each RotateRunnable tick adds 3 degrees.
 */
class CircleImageView(context: Context, attrs: AttributeSet?) : RoundedImageView(context, attrs) {
    /**
     * Grows without limit; onDraw reduces it mod 360.
     */
    internal var rotateAngle = 0f
    private var rotating = false
    /**
     * Milliseconds between ticks.
     */
    internal val rotateDelay = 1
    private val rotateRunnable : RotateRunnable
    var rotateHandler = Handler()

    init {
        this.rotateRunnable = RotateRunnable(this)
    }

    fun stopRotation() {
        if(rotating) {
            rotating = false
            rotateHandler.removeCallbacks(rotateRunnable)
        }
    }
    fun startRotation() {
        if(!rotating) {
            rotating = true
            rotateHandler.postDelayed(rotateRunnable, rotateDelay.toLong())
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes spinning only if startRotation ran and stopRotation has not.
        if (rotating) rotateHandler.postDelayed(rotateRunnable, rotateDelay.toLong())
    }
    override fun onDetachedFromWindow() {
        rotateHandler.removeCallbacks(rotateRunnable)
        super.onDetachedFromWindow()
    }
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // An angle of 363 turns the canvas 3 degrees.
        canvas.rotate(((rotateAngle) % 360), canvas.width.toFloat() / 2, canvas.height.toFloat() / 2)
        super.onDraw(canvas)
        canvas.restore()
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureWidth = measuredWidth
        val measureHeight = measuredHeight
        // Uses the shorter side, so 300x200 becomes 200x200.
        if (measureWidth >= measureHeight) {
            setMeasuredDimension(measureHeight, measureHeight)
        } else {
            setMeasuredDimension(measureWidth, measureWidth)
        }
    }
}
