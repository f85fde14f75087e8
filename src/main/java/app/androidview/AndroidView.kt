// Stand-ins for the frame clock and dispatcher of the UI engine (not rebuilt here): they hold the
// callbacks and choreographer that frames would be dispatched from.
package app.androidview

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.Choreographer
import androidx.lifecycle.LifecycleOwner
import app.token.TokenSession

class AndroidUiDispatcher {
    val lock = Any()
    val pendingFrameCallbacks = mutableListOf<Choreographer.FrameCallback>()
}

class UiFrameClock(val choreographer: Choreographer)

/**
 * Passes the frame time in nanoseconds to onFrame and discards what it returns.
 */
class FrameAwaiter(val onFrame: (Long) -> Any?) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        onFrame(frameTimeNanos)
    }
}

/**
 * Forwards configuration changes only; the low-memory callback does nothing.
 */
class ConfigChangeListener(val onChange: (Configuration) -> Any?) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        onChange(newConfig)
    }

    override fun onLowMemory() {}
}

class ViewTreeOwners(val lifecycleOwner: LifecycleOwner)

/**
 * Only kind 4 acts: it expires owner, which must then be a TokenSession. Every other kind runs as
 * a no-op.
 */
class DispatchRunnable(val owner: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4) (owner as TokenSession).expire()
    }
}
