/*
 * Builds a packed float size from a width and height.
 */
package sizing

import geometry.FloatSize

object SizeFactory {
    fun packSize(width: Float, height: Float): Long = FloatSize.pack(width, height)
}
