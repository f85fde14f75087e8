/*
 * Maps a KeyEvent's action to a type code: up is 1, down is 2, anything else is 0.
 */
package app.key

import android.view.KeyEvent

class ComposeKeyEvent(val nativeKeyEvent: KeyEvent)

object KeyEvents {
    fun type(event: KeyEvent): Int = when (event.action) {
        KeyEvent.ACTION_UP -> 1
        KeyEvent.ACTION_DOWN -> 2
        else -> 0
    }
}
