/*
 * Subtracts an amount from both components of a packed corner radius, stopping at zero: (8, 3)
 * shrunk by 4 gives (4, 0).
 */
package corners

import geometry.FloatSize

object CornerMath {
    fun shrink(radius: Long, by: Float): Long =
        FloatSize.pack(maxOf(0f, FloatSize.width(radius) - by), maxOf(0f, FloatSize.height(radius) - by))
}
