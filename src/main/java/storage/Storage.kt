/*
 * Holds a value behind a synchronized setter, and a connection opened by connect on first read of
 * lazyConnection's value; the default lazy runs a succeeding connect once.
 */
package storage

data class FinalState(val cause: Throwable)

fun interface StoreConnection {
    fun close()
}

class StoreState(var value: Any?) {
    @Synchronized
    fun update(value: Any?) {
        this.value = value
    }
}

class StoreCoordinator(connect: () -> StoreConnection) {
    val state = StoreState(null)
    val lazyConnection: Lazy<StoreConnection> = lazy(connect)
}
