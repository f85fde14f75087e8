/*
 * On ON_CREATE, while not disposed and once lastContent is set, WrappedComposition gives the
 * original Composition a new ComposableLambdaImpl. That lambda wraps a WrappedContentLambda, which
 * calls the stored content's block with the composer and changed arguments. Other events are
 * ignored.
 */
package app.androidview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.composable.ComposableLambdaImpl
import app.composable.Composition

class WrappedComposition(val original: Composition) : LifecycleEventObserver {
    var disposed = false
    var lastContent: ComposableLambdaImpl? = null
    var addedToLifecycle: Lifecycle? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The value is copied to a local because lastContent is a mutable property, so the null
        // check applies to the value that is actually used.
        val content = lastContent
        if (event == Lifecycle.Event.ON_CREATE && !disposed && content != null) {
            original.setContent(ComposableLambdaImpl(-2000640158, WrappedContentLambda(this, content, 1), true))
        }
    }
}

class WrappedContentLambda(val composition: WrappedComposition, val content: ComposableLambdaImpl, val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? = (content.block as (Any?, Any?) -> Any?)(composer, changed)
}
