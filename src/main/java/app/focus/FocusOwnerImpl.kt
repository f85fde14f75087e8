// Stand-in for the focus engine (not rebuilt here): targets are points (packed Offsets) and
// moveFocus moves to the nearest one in the direction, weighted as android.view.FocusFinder does.
package app.focus

import app.geometry.Offset

interface FocusManager

class FocusOwnerImpl(val targets: List<Offset>, var focused: Int = 0) : FocusManager {
    fun moveFocus(direction: Int): Boolean {
        // Throws if focused is outside targets, which includes an empty list.
        val from = targets[focused]
        var best = -1
        var bestScore = Float.MAX_VALUE
        for ((i, t) in targets.withIndex()) {
            val dx = t.x - from.x
            val dy = t.y - from.y
            // 3 looks toward smaller x, 4 larger x, 5 smaller y and 6 larger y. Any other
            // direction returns false without moving.
            val (major, minor) = when (direction) {
                3 -> -dx to dy
                4 -> dx to dy
                5 -> -dy to dx
                6 -> dy to dx
                else -> return false
            }
            // The squared distance along the direction weighs 13 times the sideways one. For
            // example, major 2 and minor 3 score 61.
            val score = 13 * major * major + minor * minor
            // Only targets strictly ahead count, so the focused target is never picked. On a tie,
            // the earlier index wins.
            if (major > 0 && score < bestScore) {
                best = i
                bestScore = score
            }
        }
        if (best < 0) return false
        focused = best
        return true
    }
}
