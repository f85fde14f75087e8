/*
 * Supplies a draw-cache block with a density and a drawing source whose size can be reassigned;
 * onDraw only wraps the given block in a DrawResult, to be invoked later with a content draw
 * scope.
 */
package cache

import app.node.ContentDrawScope
import units.Density
import units.LayoutDirection

// size is a packed float size.
class DrawSource(var size: Long, val layoutDirection: LayoutDirection = LayoutDirection.Ltr) {
    fun currentSize() = size
}

data class DrawResult(val block: (ContentDrawScope) -> Any?)

class CacheScope(private val density: Float, val drawSource: DrawSource) : Density {
    override fun densityValue() = density

    fun onDraw(block: (ContentDrawScope) -> Any?): DrawResult {
        return DrawResult(block)
    }
}
