/*
 * Invokes the stored getter on every get, so each call reads afresh.
 */
package props

open class PropertyReference(private val getter: () -> Any?) {
    fun get(): Any? = getter()
}
