package platform

import app.runtime.DisposableEffectResult
import java.util.concurrent.atomic.AtomicBoolean

class AttachedView

// What each kind's effect set up is not shown by its callers: dispose only records that it ran.
class DisposeAction(val target: Any?, val kind: Int) : DisposableEffectResult {
    var disposed = false

    override fun dispose() {
        disposed = true
    }
}

class OwnerView {
    private val snapshotObserver = SnapshotObserver()

    /**
     * One observer per view, kept for the view's lifetime.
     */
    fun getSnapshotObserver() = snapshotObserver
}

object WrappedFlag {
    /**
     * Shared process-wide; starts false.
     */
    val pending = AtomicBoolean(false)
}
