/*
 * Computes elapsed milliseconds since the start of the current day, of the current month, or of a
 * month some number of months back, all measured against the single Calendar snapshot taken when
 * the object is built.
 */
package app.util

import java.util.Calendar
import java.util.GregorianCalendar

class CalendarUtil {
    private val calendar: Calendar = Calendar.getInstance()

    private fun daysInMonth(year: Int, month: Int): Int {
        return GregorianCalendar(
                year,
                month,
                1
        ).getActualMaximum(
                Calendar.DAY_OF_MONTH
        )
    }

    fun getMillisOfDay(): Long {
        // For 01:02:03.004 this gives (3600 + 120) * 1000 + 3000 + 4 = 3,723,004.
        return (calendar[Calendar.HOUR_OF_DAY] * (60 *
                60) + calendar[Calendar.MINUTE] * 60).toLong() * 1000 +
                calendar[Calendar.SECOND] * 1000 + calendar[Calendar.MILLISECOND]
    }

    val millisSinceMonthStart: Long
        get() = (calendar[Calendar.DAY_OF_MONTH] - 1) *
                MILLIS_IN_DAY + getMillisOfDay()

    fun getMillisSinceMonthsAgo(monthsAgo: Int): Long {
        var millis = millisSinceMonthStart
        var month: Int = calendar[Calendar.MONTH]
        var year: Int = calendar[Calendar.YEAR]
        // Each step back adds the full length of that earlier month. From January, one step wraps
        // to December of the previous year, with months zero-based as Calendar numbers them.
        for (i in 0 until monthsAgo) {
            --month
            if (month < Calendar.JANUARY) {
                month = Calendar.DECEMBER
                --year
            }
            millis += daysInMonth(year, month) *
                    MILLIS_IN_DAY
        }
        return millis
    }

    companion object {
        private const val MILLIS_IN_DAY = 86400000L
    }
}
