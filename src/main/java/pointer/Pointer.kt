/*
 * A pointer move between two packed positions, with a flag that consume sets and nothing here
 * clears.
 */
package pointer

import geometry.FloatSize

// Positions are packed offsets.
class PointerChange(val position: Long, val previousPosition: Long) {
    var isConsumed = false

    fun consume() {
        isConsumed = true
    }
}

object PointerChanges {
    // A consumed change moves by zero unless ignoreConsumed.
    fun positionDelta(change: PointerChange, ignoreConsumed: Boolean): Long =
        if (change.isConsumed && !ignoreConsumed) 0L
        else FloatSize.pack(
            FloatSize.width(change.position) - FloatSize.width(change.previousPosition),
            FloatSize.height(change.position) - FloatSize.height(change.previousPosition)
        )
}
