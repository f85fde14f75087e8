/*
 * pack writes the four fields and the space id, components reads them back as floats, and convert
 * moves a colour between spaces through linear sRGB.
 */
package app.graphics

import colorspace.ColorSpace
import colorspace.ColorSpaceRegistry

// Packed colour: the space's three components and alpha as signed 15-bit fixed point (steps of
// 1/8192) in bits 63-49, 48-34, 33-19 and 18-4, and the colour-space id in bits 3-0.
data class Color(val value: Long) {
    companion object {
        val BLACK: Long = pack(0f, 0f, 0f, 1f, ColorSpaceRegistry.Srgb)

        fun pack(c1: Float, c2: Float, c3: Float, alpha: Float, space: ColorSpace): Long {
            // The value is scaled by 8192, rounded and clamped, so 1f becomes 8192 and 3f clamps
            // to 16383. The 15-bit mask stops a negative value from setting the higher fields.
            fun bits(v: Float) = Math.round(v * 8192f).coerceIn(-16384, 16383).toLong() and 0x7FFF
            return (bits(c1) shl 49) or (bits(c2) shl 34) or (bits(c3) shl 19) or (bits(alpha) shl 4) or
                space.id.toLong()
        }

        /**
         * Shifting left by 15 times the index lifts that field to bits 63-49, and the signed shift
         * right by 49 sign-extends it; index 3 moves bits 18-4 up by 45.
         */
        fun components(color: Long): FloatArray = FloatArray(4) { ((color shl (15 * it)) shr 49) / 8192f }

        fun colorSpace(color: Long): ColorSpace = ColorSpaceRegistry.byId((color and 0xF).toInt())

        fun convert(color: Long, target: ColorSpace): Long {
            val source = colorSpace(color)
            // In the same space the colour is returned unchanged, skipping the rounding in pack.
            if (source === target) return color
            val c = components(color)
            val out = target.fromLinearSrgb(source.toLinearSrgb(c))
            return pack(out[0], out[1], out[2], c[3], target)
        }
    }
}

data class Brush(val color: Long)

typealias PathOutline = graphics.GenericOutline
