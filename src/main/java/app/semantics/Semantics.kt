/*
 * Named keys for semantics actions and properties, plus helpers that store an action or a
 * description on a receiver. The receiver must be a SemanticsConfiguration, or the cast throws
 * ClassCastException.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * As a data class, two actions are equal when their labels match and their action references are
 * equal.
 */
data class AccessibilityAction(val label: String?, val action: Function<Boolean>?)

data class ScrollAxisRange(val value: () -> Float, val maxValue: () -> Float)

object SemanticsActions {
    val ScrollBy = SemanticsPropertyKey<AccessibilityAction>("ScrollBy")
    val Expand = SemanticsPropertyKey<AccessibilityAction>("Expand")
    val Collapse = SemanticsPropertyKey<AccessibilityAction>("Collapse")
    val OnClick = SemanticsPropertyKey<AccessibilityAction>("OnClick")
    val Dismiss = SemanticsPropertyKey<AccessibilityAction>("Dismiss")
}

object SemanticsProperties {
    val IsTraversalGroup = SemanticsPropertyKey<Boolean>("IsTraversalGroup")
    val ScrollRange = SemanticsPropertyKey<ScrollAxisRange>("ScrollRange")
    val ContentDescription = SemanticsPropertyKey<String>("ContentDescription")
}

object SemanticsFunctions {
    /**
     * Stores the action with no label under the Dismiss key, replacing any earlier value.
     */
    fun dismiss(receiver: SemanticsPropertyReceiver, action: () -> Boolean) {
        (receiver as SemanticsConfiguration).set(SemanticsActions.Dismiss, AccessibilityAction(null, action))
    }

    fun setDescription(receiver: SemanticsPropertyReceiver, description: String) {
        (receiver as SemanticsConfiguration).set(SemanticsProperties.ContentDescription, description)
    }
}
