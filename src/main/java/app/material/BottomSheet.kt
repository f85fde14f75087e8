// SheetSemanticsAction moves the sheet at once: a stand-in for the swipe animation engine (not
// rebuilt here).
package app.material

import app.coroutines.CoroutineScope
import app.runtime.MutableState

enum class SheetValue { Hidden, Expanded, HalfExpanded }

class SwipeState(val currentValueState: MutableState<SheetValue>, val anchorMap: Map<SheetValue, Float>) {
    fun anchors(): Map<SheetValue, Float> = anchorMap
}

class BottomSheetState(val swipeState: SwipeState) {
    /**
     * Any value other than Hidden counts as visible, HalfExpanded included.
     */
    fun isVisible(): Boolean = swipeState.currentValueState.value != SheetValue.Hidden
}

class SheetSemanticsAction(val sheetState: BottomSheetState, val scope: CoroutineScope, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        // Kind 1 hides, kind 2 expands, and any other kind half-expands, so kind 0 gives
        // HalfExpanded.
        val target = when (kind) {
            1 -> SheetValue.Hidden
            2 -> SheetValue.Expanded
            else -> SheetValue.HalfExpanded
        }
        // The state changes only when the scope runs the block, but true is returned at once
        // either way.
        scope.launch { sheetState.swipeState.currentValueState.value = target }
        return true
    }
}

/**
 * Radio button sizes as plain floats: a stroke of 2 and a radius of 10.
 */
object RadioButtonDimens {
    val StrokeWidth = 2f
    val Radius = 10f
}
