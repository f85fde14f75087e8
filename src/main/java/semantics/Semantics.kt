/*
 * Semantics keys for a toggle state and a generic value, each one shared instance, plus helpers
 * that write a value under a key to a receiver.
 */
package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.semantics.SemanticsPropertyKey
import toggle.ToggleValue

class ToggleKey(name: String) : SemanticsPropertyKey<ToggleValue>(name) {
    fun store(receiver: SemanticsPropertyReceiver, value: ToggleValue) = setValue(receiver, value)
}

object SemanticsKeys {
    val toggleKey = ToggleKey("ToggleableState")
    val valueKey = SemanticsPropertyKey<Any?>("Value")
}

object SemanticsSetters {
    fun assign(receiver: SemanticsPropertyReceiver, value: Any?) = SemanticsKeys.valueKey.setValue(receiver, value)
}

data class SemanticsSpec(val value: Any?)
