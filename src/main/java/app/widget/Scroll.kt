/*
 * ScrollValueLambda reads the value for kind 0 and the maximum for any other kind.
 * ScrollActionLambda scrolls along the state's axis inside a launched block and always returns
 * true.
 */
package app.widget

import app.coroutines.CoroutineScope

class ScrollableContainerState(var value: Float, val maxValue: Float, val vertical: Boolean = true) {
    fun scrollBy(delta: Float) {
        // The result is clamped to 0 through maxValue: with a value of 90 and a max of 100, a
        // delta of 25 gives 100 and a delta of -200 gives 0.
        value = (value + delta).coerceIn(0f, maxValue)
    }
}

class ScrollValueLambda(val state: ScrollableContainerState, val kind: Int) : () -> Float {
    override fun invoke(): Float = if (kind == 0) state.value else state.maxValue
}

class ScrollActionLambda(val kind: Int, val scope: CoroutineScope, val state: ScrollableContainerState) : (Float, Float) -> Boolean {
    override fun invoke(x: Float, y: Float): Boolean {
        scope.launch { state.scrollBy(if (state.vertical) y else x) }
        return true
    }
}
