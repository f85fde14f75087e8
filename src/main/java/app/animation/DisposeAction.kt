/*
 * DisposeAction undoes one registration when an effect is disposed. Kind decides what first and
 * second hold and what to drop, and kinds outside 0 to 7 do nothing.
 */
package app.animation

import android.content.ComponentCallbacks
import android.content.Context
import android.view.View
import app.indication.InteractionEntry
import app.insets.WindowInsetsHolder
import app.interaction.ItemRegistry
import app.runtime.DisposableEffectResult
import app.runtime.MutableState
import app.viewcompat.ViewCompatHelper
import app.viewcompat.ViewInsetsApi

class DisposeAction(val kind: Int, val first: Any?, val second: Any?) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> (first as InfiniteTransition).animations.remove(second)
            1 -> (first as Transition).transitions.remove(second)
            // When the deferred animation is still null, nothing is removed.
            2 -> (second as DeferredAnimation).animation?.let { (first as Transition).animations.remove(it) }
            3 -> (first as Transition).animations.remove(second)
            4 -> (first as Context).applicationContext.unregisterComponentCallbacks(second as ComponentCallbacks)
            5 -> {
                val holder = first as WindowInsetsHolder
                val view = second as View
                holder.accessCount--
                if (holder.accessCount == 0) {
                    ViewInsetsApi.setOnApplyWindowInsetsListener(view, null)
                    view.removeOnAttachStateChangeListener(holder.insetsListener)
                    ViewCompatHelper.setWindowInsetsAnimationCallback(view, null)
                }
            }
            6 -> (first as ItemRegistry).items.remove(second)
            7 -> {
                val state = first as MutableState<Any?>
                // An interaction is cancelled only if one is held, and the state is then cleared,
                // so a second dispose does nothing.
                state.value?.let {
                    (second as InteractionEntry).cancel(it)
                    state.value = null
                }
            }
        }
    }
}
