package handlers

import geometry.OffsetValue
import pointer.PointerChange

fun interface DragCallback {
    /**
     * delta wraps a packed offset, x in the high bits and y in the low.
     */
    fun invoke(change: PointerChange, delta: OffsetValue)
}
