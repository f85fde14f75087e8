/*
 * clearSelection sets the field's handle to None; the position argument is ignored.
 */
package app.selection

import app.geometry.Offset
import app.textfield.HandleState
import app.textfield.TextFieldState

class SelectionManager(val state: TextFieldState) {
    fun clearSelection(position: Offset?) {
        state.handle = HandleState.None
    }
}
