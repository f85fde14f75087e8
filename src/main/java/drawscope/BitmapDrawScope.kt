/*
 * Short local names for drawing types, and a DrawScope whose draw context is built over its own
 * DrawParams.
 */
package drawscope

import app.drawscope.DrawContext
import app.drawscope.DrawParams
import app.drawscope.DrawScope

typealias DrawingScope = DrawScope

typealias StrokeStyle = app.drawscope.Stroke

typealias FillStyle = app.drawscope.Fill

// Draws (records) onto params.canvas, sized params.size.
class BitmapDrawScope : DrawScope {
    val params = DrawParams()
    /**
     * Declared after params because properties initialize in order; swapped, DrawContext would
     * receive null.
     */
    override val drawContext = DrawContext(params)
}
