/*
 * Thin wrappers that pass a listener or animation callback straight to the View. Passing null
 * removes the current one, as DisposeAction kind 5 does.
 */
package app.viewcompat

import android.view.View
import android.view.WindowInsetsAnimation

object ViewInsetsApi {
    fun setOnApplyWindowInsetsListener(view: View, listener: View.OnApplyWindowInsetsListener?) {
        view.setOnApplyWindowInsetsListener(listener)
    }
}

object ViewCompatHelper {
    fun setWindowInsetsAnimationCallback(view: View, callback: WindowInsetsAnimation.Callback?) {
        view.setWindowInsetsAnimationCallback(callback)
    }
}
