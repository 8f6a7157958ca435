/*
 * Flips between two views over 700 ms by rotating the animated view about its vertical axis.
 * initialize records the view centre and creates the Camera that applyTransformation dereferences,
 * so it must run before any frame. Halfway through, the first view is hidden and the second is
 * shown; reverse swaps the pair and turns the other way.
 */
package app.ringtone.animation

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

class FlipAnimation(fromView: View, toView: View) : Animation() {
    private var mFrom: View? = null
    private var mTo: View? = null
    private var mCenterX = 0f
    private var mCenterY = 0f
    private var mForward = true
    private var mCamera: Camera? = null

    /** Reverse animation direction  */
    fun reverse() {
        // A second call swaps the views back but leaves the direction reversed.
        mForward = false
        val switchView = mTo
        mTo = mFrom
        mFrom = switchView
    }

    /** The Constructor of FlipAnimation.
     * @param fromView First view in the view-flip set
     * @param toView Last view in the view-flip set
     */
    init {
        mFrom = fromView
        mTo = toView
        duration = 700
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val centerX = mCenterX
        val centerY = mCenterY
        val camera = mCamera
        // The PI factors cancel, so this is interpolatedTime times 180. At 0.25 the angle is 45;
        // at 0.75 it is 135 minus 180, giving -45, so the second view starts edge-on and turns
        // flat.
        var degrees = (interpolatedTime * Math.PI * 180.0 / Math.PI).toFloat()
        if (interpolatedTime >= 0.5f) {
            // Second half of the flip: show the other view
            degrees -= 180f
            mFrom!!.visibility = View.GONE
            mTo!!.visibility = View.VISIBLE
        }
        if (mForward) {
            degrees = -degrees
        }
        val matrix = t.matrix
        camera!!.save()
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // Moving to the origin before the rotation and back after it makes the turn pivot on the
        // view centre, not on the top-left corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        mCenterX = width / 2f
        mCenterY = height / 2f
        mCamera = Camera()
    }
}
