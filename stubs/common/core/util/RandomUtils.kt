// Stand-in for the maker's private SDK (common.core.util): random numbers.
package common.core.util

import java.util.Random

object RandomUtils {
    private val random = Random()

    /** A random number from min to max, both included. */
    @JvmStatic
    fun randomInRange(min: Int, max: Int): Int = min + random.nextInt(max - min + 1)
}
