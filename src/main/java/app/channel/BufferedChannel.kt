package app.channel

class ChannelFailure(val cause: Throwable?)

class BufferedChannel {
    private val buffer = ArrayDeque<Any?>()
    var isClosed = false
    var closeCause: Throwable? = null

    fun trySend(element: Any?): Boolean {
        if (isClosed) return false
        buffer.addLast(element)
        return true
    }

    fun closeOrCancel(cancel: Boolean, cause: Throwable?): Boolean {
        if (cancel) buffer.clear()
        if (isClosed) return false
        isClosed = true
        closeCause = cause
        return true
    }

    fun tryReceive(): Any? = if (buffer.isEmpty()) ChannelFailure(closeCause) else buffer.removeFirst()
}
