/*
 * Offset reads x and y from a packed Long through FloatSize. times scales both coordinates, so (2,
 * 3) times 2 packs (4, 6).
 */
package app.geometry

import geometry.FloatSize

data class Offset(val packedValue: Long) {
    val x: Float get() = FloatSize.width(packedValue)
    val y: Float get() = FloatSize.height(packedValue)

    companion object {
        fun pack(x: Float, y: Float): Long = FloatSize.pack(x, y)

        fun times(packed: Long, factor: Float): Long = Offset(packed).let { pack(it.x * factor, it.y * factor) }
    }
}
