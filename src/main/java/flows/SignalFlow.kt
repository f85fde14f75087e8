/*
 * Calls each registered collector with every emitted value, synchronously and in registration
 * order.
 */
package flows

class SignalFlow {
    val collectors = ArrayList<(Any?) -> Unit>()

    fun emitValue(value: Any?) = collectors.forEach { it(value) }
}
