// Stand-in for the snapshot system's read observer: observeReads runs the block at once and keeps
// the latest change callback per scope in observed; no state reads are tracked.
package platform

import node.NodeCoordinator

class SnapshotObserver {
    val observed = LinkedHashMap<Any, (NodeCoordinator) -> Unit>()

    fun observeReads(scope: Any, onValueChanged: (NodeCoordinator) -> Unit, block: () -> Unit) {
        // Set before block runs, so the callback is in place while block executes.
        observed[scope] = onValueChanged
        block()
    }
}
