/*
 * A bounded first-in-first-out buffer whose methods lock on the instance: offer refuses an element
 * once capacity items are held, and tryReceive removes the oldest.
 */
package channels

class SignalChannel(val capacity: Int = 1) {
    private val buffer = ArrayDeque<Any?>()

    @Synchronized
    fun offer(element: Any?): Boolean {
        // With the default capacity of 1, a second offer fails until tryReceive empties the
        // buffer.
        if (buffer.size >= capacity) return false
        buffer.addLast(element)
        return true
    }

    // Null when empty.
    @Synchronized
    fun tryReceive(): Any? = buffer.removeFirstOrNull()
}
