// NestedScrollConnection is a stand-in for the nested-scroll chain (not rebuilt here): it has no
// parents, so dispatchScroll scrolls only through the given scope, on its own axis (source unused).
package app.gesture

import app.geometry.Offset

class BringIntoViewRequest

class BringIntoViewRequests(val requests: MutableList<BringIntoViewRequest> = mutableListOf())

class ScrollDeltaHolder(var pendingDelta: Float = 0f)

fun interface ScrollScope {
    fun scrollBy(pixels: Float): Float
}

class NestedScrollConnection(val reverseDirection: Boolean, val vertical: Boolean) {
    /**
     * The other axis is always 0. For example, a vertical connection given delta (5, 8) that
     * consumes 6 returns (0, 6).
     */
    fun dispatchScroll(scope: ScrollScope, delta: Long, source: Int): Long {
        val offset = Offset(delta)
        val consumed = scope.scrollBy(if (vertical) offset.y else offset.x)
        return if (vertical) Offset.pack(0f, consumed) else Offset.pack(consumed, 0f)
    }
}
