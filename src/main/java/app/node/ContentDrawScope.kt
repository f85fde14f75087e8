// Stand-in for the renderer's content draw scope: drawContent() is recorded as "drawContent" on
// the scope's DrawCanvas, among the draw calls around it.
package app.node

import app.drawscope.DrawContext
import app.drawscope.DrawParams
import app.drawscope.DrawScope

interface ContentDrawScope : DrawScope {
    fun drawContent()
}

class RecordingContentScope(val params: DrawParams = DrawParams()) : ContentDrawScope {
    /**
     * Built from params, so draw calls and drawContent land on params.canvas in call order.
     */
    override val drawContext = DrawContext(params)

    override fun drawContent() = drawContext.canvas().record("drawContent")
}
