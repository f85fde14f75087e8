/*
 * Values are kept in insertion order. Keys do not override equals, so two keys with the same name
 * are separate entries, and setting a key again replaces its value in place.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsConfiguration : SemanticsPropertyReceiver {
    val values = LinkedHashMap<SemanticsPropertyKey<*>, Any?>()

    fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        values[key] = value
    }

    operator fun get(key: SemanticsPropertyKey<*>): Any? = values[key]
}

open class SemanticsPropertyKey<T>(val name: String) {
    fun setValue(receiver: SemanticsPropertyReceiver, value: T) = (receiver as SemanticsConfiguration).set(this, value)

    override fun toString() = name
}
