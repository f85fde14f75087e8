package props

import reflection.ReadableProperty

open class PropertyReference(private val getter: () -> Any?) : ReadableProperty {
    fun get(): Any? = getter()
}
