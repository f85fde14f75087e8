/*
 * Gesture state holders: a predicate deciding whether a pointer change may drag, and coordinates
 * that stay null until assigned.
 */
package gestures

import measure.Coordinates
import pointer.PointerChange

class DragNode(val canDrag: (PointerChange) -> Boolean)

class PositionTracker {
    var coordinates: Coordinates? = null
}
