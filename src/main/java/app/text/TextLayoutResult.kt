// Stand-in for a text layout from the text engine (not rebuilt here): monospaced, each line of
// text ('\n'-separated) lineHeight high and each character charWidth wide.
package app.text

import app.geometry.Offset
import kotlin.math.roundToInt

class TextLayoutResult(val text: String, val charWidth: Float, val lineHeight: Float) {
    fun offsetForPosition(position: Long): Int {
        val lines = text.split('\n')
        val offset = Offset(position)
        // Positions above or below the text clamp to the first or last line.
        val line = (offset.y / lineHeight).toInt().coerceIn(0, lines.size - 1)
        // Each earlier line adds its length plus one for its newline.
        val start = lines.take(line).sumOf { it.length + 1 }
        return start + (offset.x / charWidth).roundToInt().coerceIn(0, lines[line].length)
    }
}
