/*
 * Queues focus targets once each in first-enqueue order; enqueue returns false for a duplicate.
 */
package queue

import focus.FocusTarget

class ChangeQueue {
    val pending = LinkedHashSet<FocusTarget>()

    fun enqueue(target: FocusTarget) = pending.add(target)
}
