/*
 * One rotation tick for a CircleImageView: adds 3 degrees, reschedules itself after rotateDelay
 * milliseconds and requests a redraw.
 */
package com.brilalia.volumebooster.ui.widget

class RotateRunnable(private val circleImageView: CircleImageView) : Runnable {
    override fun run() {
        circleImageView.rotateAngle += 3.0f
        circleImageView.rotateHandler.removeCallbacks(this)
        circleImageView.rotateHandler.postDelayed(this, circleImageView.rotateDelay.toLong())
        circleImageView.invalidate()
    }
}
