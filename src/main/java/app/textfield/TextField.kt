/*
 * Text field state: a handle mode and an optional input session. KeyCodes.isKey compares an
 * event's key code with the given code.
 */
package app.textfield

import android.view.KeyEvent
import app.input.TextInputSession

enum class HandleState { None, Selection, Cursor }

object KeyCodes {
    fun isKey(code: Int, event: KeyEvent): Boolean = event.keyCode == code
}

class TextFieldState(var handle: HandleState = HandleState.None, var inputSession: TextInputSession? = null) {
    fun handleState(): HandleState = handle
}
