package foundation

import app.drawscope.DrawStyle
import app.drawscope.Stroke
import app.graphics.Brush
import app.graphics.GraphicsPath
import app.node.ContentDrawScope
import corners.CornerMath
import drawscope.BitmapDrawScope
import geometry.BoundsRect
import geometry.FloatSize
import graphics.BitmapImage
import graphics.DrawCanvas
import graphics.ShapeOutline
import graphics.TintFilter
import kotlin.jvm.internal.Ref
import units.Density
import units.LayoutDirection

/**
 * Returns the outline for a packed size in the given direction and density.
 */
fun interface OutlineShape {
    fun outlineFor(size: Long, layoutDirection: LayoutDirection, density: Density): ShapeOutline
}

/**
 * Held between draws; every field starts null.
 */
class BorderCache {
    var borderPath: GraphicsPath? = null
    var bitmap: BitmapImage? = null
    var canvas: DrawCanvas? = null
    var drawScope: BitmapDrawScope? = null
}

// borderWidth is in dp.
class CacheDrawLayer(val borderWidth: Float, val shape: OutlineShape, val brush: Brush?) {
    var cache: BorderCache? = null
}

object ContentOnlyDraw : (ContentDrawScope) -> Unit {
    /**
     * Draws only the content, with no border.
     */
    override fun invoke(scope: ContentDrawScope) = scope.drawContent()
}

// The draw blocks record on the scope's canvas after the content: op, brush, topLeft, size, ..., style.
data class RectBorderDraw(val brush: Brush?, val topLeft: Long, val size: Long, val style: DrawStyle) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // Content goes first, so the border is recorded over it.
        scope.drawContent()
        scope.drawContext.canvas().record("drawRect", brush, topLeft, size, style)
    }
}

// Fills the whole rounded rect, or strokes it inset with the corner radius shrunk by halfStroke.
data class RoundedBorderDraw(
    val fillArea: Boolean, val brush: Brush?, val cornerRadius: Long, val halfStroke: Float, val strokeWidth: Float,
    val topLeft: Long, val size: Long, val stroke: Stroke
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val canvas = scope.drawContext.canvas()
        // Fill starts at the origin and covers the whole draw size; the stroke branch uses its own
        // topLeft and size.
        if (fillArea) canvas.record("drawRoundRect", brush, 0L, scope.drawSize(), cornerRadius, app.drawscope.Fill)
        else canvas.record("drawRoundRect", brush, topLeft, size, CornerMath.shrink(cornerRadius, halfStroke), stroke)
    }
}

// Draws the mask or colour bitmap at the path bounds' top-left, tinted when tint is set.
data class GenericBorderDraw(
    val pathBounds: BoundsRect, val bitmapRef: Ref.ObjectRef<BitmapImage>, val bitmapSize: Long, val tint: TintFilter?
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        // bitmapRef is read at draw time, so a bitmap swapped into the ref later is the one drawn.
        scope.drawContext.canvas().record(
            "drawImage", bitmapRef.element, FloatSize.pack(pathBounds.left, pathBounds.top), bitmapSize, tint?.filter
        )
    }
}
