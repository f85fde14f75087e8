/*
 * Runs the wrapped sheet action, discards its result and returns true.
 */
package app.ui

import app.material.SheetSemanticsAction

class ActionLambda(val action: SheetSemanticsAction, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
