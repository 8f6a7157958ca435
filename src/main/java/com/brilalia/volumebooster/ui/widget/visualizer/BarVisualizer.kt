/*
 * Draws audio bytes as a grid of columns by rows bars, like a level meter. Bytes come from the
 * base class's capture listener or from updateVisualizer, and both trigger a redraw. onDraw sizes
 * the grid through updateSpacing, paints every cell dark unless withoutBg is set, then lights each
 * column from the bottom up to a height taken from one sampled byte. drawBar chooses the colour
 * from the row index.
 */
package com.brilalia.volumebooster.ui.widget.visualizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import kotlin.math.ceil

class BarVisualizer(context: Context, attrs: AttributeSet?) : AbstractVisualizer(context, attrs) {
    private val hSpaceRatio = 0.1f
    private val vSpaceRatio = 0.2f
    private var barWidth = 0f
    private var barHeight = 0f
    private fun drawBar(
        canvas: Canvas,
        isDark: Boolean,
        currentColumn: Int,
        currentRow: Int
    ) {
        val left: Float =
            (barWidth + hSpace) * currentColumn
        val right = left + barWidth
        // Row 0 is the bottom: with rows 20, bottom = 20*barHeight + 19*vSpace, which equals the
        // view height.
        val bottom =
            (barHeight + vSpace) * (rows - currentRow) - vSpace
        val top = bottom - barHeight
        val rect = RectF(left, top, right, bottom)
        if (isDark) {
            canvas.drawRect(rect, darkPaint!!)
        } else if (currentRow <= rows / 2) {
            canvas.drawRect(rect, greenPaint!!)
        } else if (currentRow > rows / 2) {
            if (currentRow <= rows * 3 / 4) {
                canvas.drawRect(rect, yellowPaint!!)
            } else {
                canvas.drawRect(rect, redPaint!!)
            }
        }
    }

    private fun updateSpacing() {
        // Sizes are computed only while a bar dimension is still zero, so a view laid out at zero
        // size tries again on the next call.
        if (barWidth == 0f || barHeight == 0f) {
            // Gaps take 10% of the width: width 320 and 16 columns give hSpace 2 and barWidth (320
            // - 30) / 16 = 18.125.
            hSpace = width * hSpaceRatio / columns
            vSpace = height * vSpaceRatio / rows
            barWidth = (width - hSpace * (columns - 1)) / columns
            barHeight = (height - vSpace * (rows - 1)) / rows
        }
    }

    override fun initPaints() {
        greenPaint = Paint()
        (greenPaint as Paint).color = DEFAULT_NORMAL_COLOR
        (greenPaint as Paint).style = Paint.Style.FILL
        (greenPaint as Paint).isAntiAlias = true
        yellowPaint = Paint()
        (yellowPaint as Paint).color = DEFAULT_MIDDLE_COLOR
        (yellowPaint as Paint).style = Paint.Style.FILL
        (yellowPaint as Paint).isAntiAlias = true
        redPaint = Paint()
        (redPaint as Paint).color = DEFAULT_DANGEROUS_COLOR
        (redPaint as Paint).style = Paint.Style.FILL
        (redPaint as Paint).isAntiAlias = true
        darkPaint = Paint()
        (darkPaint as Paint).color = DEFAULT_DARK_COLOR
        (darkPaint as Paint).style = Paint.Style.FILL
        (darkPaint as Paint).isAntiAlias = true
    }

    fun updateVisualizer(bytes: ByteArray?) {
        if (bytes != null) {
            this.bytes = bytes
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        updateSpacing()
        if (!withoutBg) {
            for (currentColumn in 0 until columns) {
                for (currentRow in 0 until rows) {
                    drawBar(canvas, true, currentColumn, currentRow)
                }
            }
        }
        if (bytes != null) {
            // With 1024 bytes and 16 columns, step is 64, so column 3 samples byte 192.
            val step = bytes!!.size.toFloat() / columns
            for (currentColumn in 0 until columns) {
                // A byte of 0 gives 128 and a byte of -128 gives 0, so values nearer zero light
                // more bars.
                val currentRow =
                    (128 - Math.abs(bytes!![ceil(currentColumn.toDouble() * step.toDouble()).toInt()].toInt()))
                // Scales 0 to 128 onto 0 to rows: with |byte| 32 and rows 20, 96*20/128 = 15 bars.
                for (i in 0 until currentRow * rows / 128) {
                    drawBar(canvas, false, currentColumn, i)
                }
            }
        }
        super.onDraw(canvas)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        updateSpacing()
    }
}
