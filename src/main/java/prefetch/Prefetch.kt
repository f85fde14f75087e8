package prefetch

import android.view.View

interface PrefetchHandle {
    fun cancel()
}

object EmptyPrefetchHandle : PrefetchHandle {
    override fun cancel() {}
}

data class PrefetchRequest(val index: Int, val constraints: Long) : PrefetchHandle {
    var canceled = false

    override fun cancel() {
        // Only flags; the request stays queued until the next run drops it.
        canceled = true
    }
}

// Posted on view once until it runs; a run takes every queued request that is not cancelled.
class PrefetchScheduler(val view: View) : Runnable {
    val requests = ArrayList<PrefetchRequest>()
    val handled = ArrayList<PrefetchRequest>()
    var scheduled = false

    override fun run() {
        // Cancelled requests are dropped, not kept for a later run.
        requests.filterTo(handled) { !it.canceled }
        requests.clear()
        // Cleared only after the queue is emptied.
        scheduled = false
    }
}

interface PinnableHost

class PrefetchOwner
