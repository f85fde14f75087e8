/*
 * Places the placeable at the item's x and y with z-index 0, then records the item on the scope.
 */
package app.lazy

import app.layout.Placeable
import app.layout.PlacementScope

class LazyMeasuredItem(val placeable: Placeable, val x: Int, val y: Int) {
    fun place(scope: PlacementScope) {
        PlacementScope.place(placeable, x, y, 0f)
        scope.placed.add(this)
    }
}
