/*
 * Packs integer sizes into a long and converts them to packed float sizes.
 */
package sizes

import geometry.FloatSize

object SizeConversions {
    fun packInts(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

    /**
     * packInts(3, 4) passed here gives the packed float size (3, 4).
     */
    fun toFloatSize(intSize: Long): Long = FloatSize.pack((intSize shr 32).toInt().toFloat(), intSize.toInt().toFloat())
}
