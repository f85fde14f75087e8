/*
 * GraphicsPath adds shapes counter-clockwise to a wrapped android.graphics.Path. op replaces that
 * path with a boolean combination of two others and returns Path.op's result; an operation code
 * outside 0 to 4 throws.
 */
package app.graphics

import android.graphics.Path
import android.graphics.RectF
import geometry.BoundsRect
import geometry.FloatSize
import geometry.RoundedBounds

class GraphicsPath(val internalPath: Path = Path()) {
    var boundsCache: RectF? = null

    fun reset() = internalPath.reset()

    fun addRect(rect: BoundsRect) =
        internalPath.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CCW)

    fun addRoundRect(rect: RoundedBounds) {
        val corners = longArrayOf(rect.topLeftRadius, rect.topRightRadius, rect.bottomRightRadius, rect.bottomLeftRadius)
        // Path expects x and y radii per corner, clockwise from top-left. Even slots take a
        // corner's width and odd slots its height, so slot 5 is the bottom-right height.
        val radii = FloatArray(8) { if (it % 2 == 0) FloatSize.width(corners[it / 2]) else FloatSize.height(corners[it / 2]) }
        internalPath.addRoundRect(RectF(rect.left, rect.top, rect.right, rect.bottom), radii, Path.Direction.CCW)
    }

    // Operation codes follow Path.Op's order: 0 difference, 1 intersect, 2 union, 3 xor, 4 reverse difference.
    fun op(path1: GraphicsPath, path2: GraphicsPath, operation: Int): Boolean =
        internalPath.op(path1.internalPath, path2.internalPath, Path.Op.values()[operation])
}
