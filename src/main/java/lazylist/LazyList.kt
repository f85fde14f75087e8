/*
 * State a lazily laid-out list keeps between layouts: current layout info, whether it can scroll
 * each way, scroll not yet applied, and prefetch bookkeeping. KeyIndex and ListLayoutInfo are
 * read-only views over what is handed in at construction.
 */
package lazylist

import prefetch.PrefetchHandle
import prefetch.PrefetchScheduler

class KeyIndex(private val keys: List<Any?>) {
    fun count() = keys.size

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until count().
     */
    fun keyAt(index: Int) = keys[index]
}

interface VisibleItem {
    val index: Int
}

class ListLayoutInfo(private val items: List<VisibleItem>, private val total: Int) {
    fun visibleItems(): List<*> = items

    fun totalItemsCount() = total
}

// A synchronous remeasure: applies pendingScroll and leaves in it what could not be used.
fun interface Remeasurement {
    fun k()
}

/**
 * scheduler is null unless given, which is the default ListScrollState uses.
 */
class PrefetchState(val scheduler: PrefetchScheduler? = null)

class ListScrollState(var info: ListLayoutInfo, val prefetchState: PrefetchState = PrefetchState()) {
    var canForward = true
    var canBackward = true
    var pendingScroll = 0f
    var remeasurement: Remeasurement? = null
    var prefetchingEnabled = true
    var indexToPrefetch = -1
    var wasScrollingForward = false
    var currentPrefetchHandle: PrefetchHandle? = null
    /**
     * Packed constraints, zero until assigned.
     */
    var premeasureConstraints = 0L

    fun canScrollForward() = canForward

    fun canScrollBackward() = canBackward

    fun layoutInfo() = info
}
