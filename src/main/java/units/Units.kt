package units

object Dimension {
    /**
     * This is an exact IEEE compare: NaN never equals itself, and 0f equals -0f.
     */
    fun isEqual(a: Float, b: Float): Boolean = a == b
}

// An int size: width in the high 32 bits, height in the low 32.
data class PackedSize(val packed: Long)

fun interface Density {
    fun densityValue(): Float
}

enum class LayoutDirection { Ltr, Rtl }
