/*
 * An unbounded first-in, first-out queue. trySend fails once the channel is closed, a cancel drops
 * buffered elements even when already closed, and tryReceive keeps draining after close, returning
 * a ChannelFailure when empty.
 */
package app.channel

class ChannelFailure

class BufferedChannel {
    private val buffer = ArrayDeque<Any?>()
    var isClosed = false

    fun trySend(element: Any?): Boolean {
        if (isClosed) return false
        buffer.addLast(element)
        return true
    }

    fun closeOrCancel(cancel: Boolean, cause: Throwable?): Boolean {
        if (cancel) buffer.clear()
        if (isClosed) return false
        isClosed = true
        return true
    }

    fun tryReceive(): Any? = if (buffer.isEmpty()) ChannelFailure() else buffer.removeFirst()
}
