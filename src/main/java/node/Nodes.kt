/*
 * Layout nodes, their coordinators and alignment-line bookkeeping. A LayoutNode counts as attached
 * while it has an owner view, and requireOwner throws otherwise. Each NodeCoordinator keeps the
 * alignment lines it provides; AlignmentLines reads positions from those maps and appends added
 * lines in call order. onLayerCommit only counts an invalidation on the coordinator it is given.
 */
package node

import graphics.DrawCanvas
import measure.AlignmentLine
import platform.OwnerView

class LayoutNode(var owner: OwnerView? = null) {
    fun isAttached() = owner != null
}

open class NodeCoordinator(val layoutNode: LayoutNode) {
    var wrappedBy: NodeCoordinator? = null
    var layerDrawSkipped = false
    var layerInvalidations = 0
    /**
     * Insertion-ordered; since AlignmentLine does not override equals, each line instance is its
     * own key.
     */
    val providedLines = LinkedHashMap<AlignmentLine, Int>()

    /**
     * Records the coordinator itself as the only argument; subclasses may override.
     */
    open fun draw(canvas: DrawCanvas) = canvas.record("draw", this)
}

interface AlignmentOwner {
    fun isPlaced(): Boolean

    fun alignmentLines(): AlignmentLines

    fun layoutChildren()

    fun innerCoordinator(): NodeCoordinator
}

// lineValues are the owner's own lines; added keeps each addLine (line, position, coordinator) in order.
class AlignmentLines(val owner: AlignmentOwner) {
    var dirty = false
    val lineValues = LinkedHashMap<AlignmentLine, Int>()
    val added = ArrayList<Triple<AlignmentLine, Int, NodeCoordinator>>()

    /**
     * Returns the coordinator's live map, not a copy.
     */
    fun linesOf(coordinator: NodeCoordinator): Map<*, *> = coordinator.providedLines

    /**
     * getValue throws NoSuchElementException when the coordinator provides no position for the
     * line.
     */
    fun positionOf(coordinator: NodeCoordinator, line: AlignmentLine): Int = coordinator.providedLines.getValue(line)

    companion object {
        fun addLine(builder: AlignmentLines, line: AlignmentLine, position: Int, coordinator: NodeCoordinator) {
            builder.added.add(Triple(line, position, coordinator))
        }
    }
}

object CoordinatorCallbacks {
    val onLayerCommit: (NodeCoordinator) -> Unit = { it.layerInvalidations++ }
}

object NodeOwners {
    fun requireOwner(node: LayoutNode): OwnerView = node.owner ?: throw IllegalStateException("LayoutNode is not attached")
}
