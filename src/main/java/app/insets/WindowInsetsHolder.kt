/*
 * A WindowInsetsHolder keeps the latest insets and how many users share it. Its single
 * InsetsListener stores insets both when they are applied and at each animation progress step, and
 * DisposeAction kind 5 counts the users down.
 */
package app.insets

import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

class WindowInsetsHolder {
    var accessCount = 0
    var insets: WindowInsets? = null
    val insetsListener = InsetsListener(this)
}

class InsetsListener(val holder: WindowInsetsHolder) : WindowInsetsAnimation.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE),
    View.OnApplyWindowInsetsListener, View.OnAttachStateChangeListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        holder.insets = insets
        return insets
    }

    override fun onProgress(insets: WindowInsets, running: MutableList<WindowInsetsAnimation>): WindowInsets {
        holder.insets = insets
        return insets
    }

    override fun onViewAttachedToWindow(view: View) {
        // Requesting insets on attach makes onApplyWindowInsets refresh the holder.
        view.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
