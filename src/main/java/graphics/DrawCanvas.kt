// Stand-in for the renderer's canvas: records each call (op and resolved arguments) in order in
// calls, and applies save/restore/translate/scale to the wrapped android Canvas when there is one.
package graphics

import android.graphics.Canvas
import geometry.FloatSize
import transform.DrawTransform

data class DrawCall(val op: String, val args: List<Any?>)

class DrawCanvas(val canvas: Canvas? = null) : DrawTransform {
    val calls = ArrayList<DrawCall>()

    fun record(op: String, vararg args: Any?) {
        // toList copies the varargs, so later changes to the array don't alter the record.
        calls.add(DrawCall(op, args.toList()))
    }

    fun save() {
        record("save")
        // Recorded even with no wrapped Canvas, so the call list stays complete.
        canvas?.save()
    }

    fun restore() {
        record("restore")
        canvas?.restore()
    }

    override fun translate(dx: Float, dy: Float) {
        record("translate", dx, dy)
        canvas?.translate(dx, dy)
    }

    override fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        record("scale", scaleX, scaleY, pivot)
        // The pivot unpacks as x from the high bits and y from the low.
        canvas?.scale(scaleX, scaleY, FloatSize.width(pivot), FloatSize.height(pivot))
    }
}
