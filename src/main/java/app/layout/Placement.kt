// Stand-in for the layout engine (not rebuilt here): a Placeable keeps where it was placed and a
// PlacementScope keeps what was placed through it, in order.
package app.layout

class Placeable {
    var x = 0
    var y = 0
    var zIndex = 0f
}

class PlacementScope {
    val placed = mutableListOf<Any>()

    companion object {
        // Only records the position; callers must add the placeable to placed themselves.
        fun place(placeable: Placeable, x: Int, y: Int, zIndex: Float) {
            placeable.x = x
            placeable.y = y
            placeable.zIndex = zIndex
        }
    }
}
