// ScrollLayers is a stand-in for the overscroll engine (not rebuilt here): updateLayers and
// resetState only count their calls.
package foundation

/**
 * Plain holder; reads and writes are not synchronised.
 */
class IntState(private var value: Int) {
    fun getInt() = value

    fun setInt(value: Int) {
        this.value = value
    }
}

/**
 * Position and max are independent holders, so nothing clamps position to maxPosition; the
 * accumulator starts at zero.
 */
class ScrollState(position: Int, maxPosition: Int) {
    val position = IntState(position)
    val maxPosition = IntState(maxPosition)
    var accumulator = 0f
}

/**
 * enabled is mutable, so the node can be turned off without replacing it.
 */
class TapHandlerNode(var enabled: Boolean, val onClick: () -> Unit)

class EdgeLayer {
    var width = 0
    var height = 0

    /**
     * Sets both sides at once; no check against negative values.
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}

// lastSize is a packed float size.
class ScrollLayers {
    var lastSize = 0L
    val startEdge = EdgeLayer()
    val endEdge = EdgeLayer()
    val topEdge = EdgeLayer()
    val bottomEdge = EdgeLayer()
    val startGlow = EdgeLayer()
    val endGlow = EdgeLayer()
    val topGlow = EdgeLayer()
    val bottomGlow = EdgeLayer()
    var layerUpdates = 0
    var stateResets = 0

    fun updateLayers() {
        layerUpdates++
    }

    fun resetState() {
        stateResets++
    }
}
