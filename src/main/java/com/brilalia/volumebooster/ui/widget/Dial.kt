package com.brilalia.volumebooster.ui.widget

import kotlin.math.atan2

/**
 * The dials (Knob, Croller) turn clockwise over 300 degrees, from 150 degrees left of straight up
 * to 150 degrees right of it, leaving a gap at the bottom. Angles count from straight up.
 */
const val DIAL_START_ANGLE = -150f
const val DIAL_SWEEP_ANGLE = 300f

/**
 * How far round a dial centred at (cx, cy) a touch at (x, y) lies: 0 at the start, 1 at the end.
 * A touch in the bottom gap goes to the nearer end.
 */
fun dialFraction(x: Float, y: Float, cx: Float, cy: Float): Float {
    val angle = Math.toDegrees(atan2((x - cx).toDouble(), (cy - y).toDouble())).toFloat()
    return ((angle - DIAL_START_ANGLE) / DIAL_SWEEP_ANGLE).coerceIn(0f, 1f)
}
