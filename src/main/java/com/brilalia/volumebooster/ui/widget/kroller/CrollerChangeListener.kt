package com.brilalia.volumebooster.ui.widget.kroller

/** Told of a Croller turned by touch: each new progress, and the start and end of the gesture. */
interface CrollerChangeListener {
    fun onProgressChanged(croller: Croller, progress: Int)
    fun onStartTracking(croller: Croller)
    fun onStopTracking(croller: Croller)
}
