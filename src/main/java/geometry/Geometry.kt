package geometry

// Packed pairs: the first float's raw bits (x, width) in the high 32 bits, the second's in the low.
object FloatSize {
    fun pack(first: Float, second: Float): Long = helpers.SizePacking.pack(first, second)

    fun width(size: Long): Float = Sizes.width(size)

    fun height(size: Long): Float = Sizes.height(size)

    /**
     * E.g. a 30x20 size gives 20.
     */
    fun minDimension(size: Long): Float = minOf(width(size), height(size))

    /**
     * Compares raw bits, so 0f and -0f differ while identical NaNs match.
     */
    fun equalsPacked(a: Long, b: Long): Boolean = a == b
}

data class OffsetValue(val packed: Long) {
    companion object {
        /**
         * The zero long unpacks to (0f, 0f), as both floats have all-zero bits.
         */
        const val ZERO: Long = 0L
    }
}

data class BoundsRect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    /**
     * Negative when right lies left of left; bounds are not normalised.
     */
    fun width() = right - left

    fun height() = bottom - top
}

// Corner radii are packed pairs (x, y).
data class RoundedBounds(
    val left: Float, val top: Float, val right: Float, val bottom: Float,
    val topLeftRadius: Long, val topRightRadius: Long, val bottomRightRadius: Long, val bottomLeftRadius: Long
) {
    fun width() = right - left

    fun height() = bottom - top
}
