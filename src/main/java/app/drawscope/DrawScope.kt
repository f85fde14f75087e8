// Stand-in for the renderer's draw scope: each draw call is recorded on the scope's DrawCanvas
// with its defaults resolved (alpha, style, centre, blend mode "SrcOver" or "Clear"), in order.
package app.drawscope

import app.graphics.Brush
import app.graphics.GraphicsPath
import geometry.FloatSize
import graphics.DrawCanvas
import transform.DrawTransform
import units.Density
import units.LayoutDirection

interface DrawStyle

object Fill : DrawStyle

// The 5-argument constructor takes a defaults mask: width 1, miter 2, cap 4, join 8, path effect 16.
data class Stroke(val width: Float, val miter: Float, val cap: Int, val join: Int) : DrawStyle {
    /**
     * A set bit replaces that argument with its default: width 0, miter 4, cap 0, join 0. For
     * example, mask 3 with width 5 gives Stroke(0, 4, cap, join).
     */
    constructor(width: Float, miter: Float, cap: Int, join: Int, mask: Int) : this(
        if (mask and 1 != 0) 0f else width, if (mask and 2 != 0) 4f else miter,
        if (mask and 4 != 0) 0 else cap, if (mask and 8 != 0) 0 else join
    )
}

/**
 * By default each DrawParams gets a new canvas, so scopes share a recording only when a canvas is
 * passed in.
 */
class DrawParams(
    var density: Density = Density { 1f }, var layoutDirection: LayoutDirection = LayoutDirection.Ltr,
    var canvas: DrawCanvas = DrawCanvas(), var size: Long = 0L
)

class DrawContext(val params: DrawParams) {
    // Read on every access, so replacing params.canvas also changes the transform.
    val transform: DrawTransform get() = params.canvas

    fun canvas(): DrawCanvas = params.canvas

    fun size(): Long = params.size

    fun setSize(size: Long) {
        params.size = size
    }
}

interface DrawScope {
    val drawContext: DrawContext

    /**
     * For example, 4 dp at density 2.5 gives 10 px.
     */
    fun toPx(dp: Float): Float = dp * drawContext.params.density.densityValue()

    fun drawSize(): Long = drawContext.size()

    /**
     * Half of each side of the current size. For example, 100 by 40 gives (50, 20), and a zero
     * size gives (0, 0).
     */
    fun center(): Long = FloatSize.pack(FloatSize.width(drawSize()) / 2f, FloatSize.height(drawSize()) / 2f)

    // The trailing mask: bit i set means the i-th parameter after scope takes its default. A blend
    // mode is never passed, so a clear blend-mode bit means "Clear".
    companion object {
        private fun blend(mask: Int, bit: Int) = if (mask and bit != 0) "SrcOver" else "Clear"

        // Bit 4 is alpha, bit 8 is style and bit 32 is the blend mode. For example, mask 44
        // records alpha 1, Fill and SrcOver.
        fun drawPath(scope: DrawScope, path: GraphicsPath, brush: Brush?, alpha: Float, style: DrawStyle?, mask: Int) =
            scope.drawContext.canvas().record(
                "drawPath", path, brush, if (mask and 4 != 0) 1f else alpha, if (mask and 8 != 0) Fill else style,
                blend(mask, 32)
            )

        fun drawPathWithDefaults(scope: DrawScope, path: GraphicsPath, brush: Brush?, alpha: Float, style: DrawStyle?, mask: Int) =
            drawPath(scope, path, brush, alpha, style, mask)

        // A defaulted size is the whole draw size, read when the call is made. For example, mask 6
        // covers the full area from (0, 0).
        fun drawRectWithDefaults(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, mask: Int) =
            scope.drawContext.canvas().record(
                "drawRect", color, if (mask and 2 != 0) 0L else topLeft, if (mask and 4 != 0) scope.drawSize() else size,
                if (mask and 8 != 0) 1f else alpha, if (mask and 16 != 0) Fill else style, blend(mask, 64)
            )

        // Parameter 3 (alpha) is never passed: it is always 1.
        fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
            scope.drawContext.canvas().record(
                "drawCircle", color, if (mask and 2 != 0) FloatSize.minDimension(scope.drawSize()) / 2f else radius,
                if (mask and 4 != 0) scope.center() else center, 1f, if (mask and 16 != 0) Fill else style, blend(mask, 64)
            )
    }
}
