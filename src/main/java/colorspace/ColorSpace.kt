/*
 * Colour spaces that each convert three components to and from linear sRGB, plus a registry
 * holding sRGB and Oklab. Because both share linear sRGB as common ground, a colour can move
 * between them through one space's toLinearSrgb followed by the other's fromLinearSrgb. Only the
 * fromLinearSrgb conversions clamp; toLinearSrgb results are left unbounded.
 */
package colorspace

import kotlin.math.pow

/**
 * id is what byId matches on, and name is what toString prints.
 */
abstract class ColorSpace(val name: String, val id: Int) {
    abstract fun toLinearSrgb(v: FloatArray): FloatArray

    // Results are clamped to the space's range.
    abstract fun fromLinearSrgb(v: FloatArray): FloatArray

    override fun toString() = name
}

object ColorSpaceRegistry {
    val Srgb: ColorSpace = object : ColorSpace("sRGB", 0) {
        // Reads only v[0] to v[2]: a shorter array throws, and an extra entry such as alpha is
        // dropped from the result.
        override fun toLinearSrgb(v: FloatArray) = FloatArray(3) {
            val c = v[it]
            // A straight segment up to 0.04045 and a 2.4 power curve above it; 0.02 gives about
            // 0.00155 and 0.5 gives about 0.214.
            if (c <= 0.04045f) c / 12.92f else ((c + 0.055f) / 1.055f).pow(2.4f)
        }

        // Inverse of the curve above, then clamped: about 0.214 returns to 0.5, a negative input
        // takes the straight branch and clamps to 0, and 1.5 clamps to 1.
        override fun fromLinearSrgb(v: FloatArray) = FloatArray(3) {
            val c = v[it]
            (if (c <= 0.0031308f) 12.92f * c else 1.055f * c.pow(1f / 2.4f) - 0.055f).coerceIn(0f, 1f)
        }
    }

    val Oklab: ColorSpace = object : ColorSpace("Oklab", 1) {
        override fun toLinearSrgb(v: FloatArray): FloatArray {
            // Each of l, m and s mixes the three components and is cubed; the final matrix turns
            // them into linear RGB, so (1, 0, 0) comes out at about (1, 1, 1).
            val l = (v[0] + 0.3963377774f * v[1] + 0.2158037573f * v[2]).pow(3)
            val m = (v[0] - 0.1055613458f * v[1] - 0.0638541728f * v[2]).pow(3)
            val s = (v[0] - 0.0894841775f * v[1] - 1.2914855480f * v[2]).pow(3)
            return floatArrayOf(
                4.0767416621f * l - 3.3077115913f * m + 0.2309699292f * s,
                -1.2684380046f * l + 2.6097574011f * m - 0.3413193965f * s,
                -0.0041960863f * l - 0.7034186147f * m + 1.7076147010f * s
            )
        }

        override fun fromLinearSrgb(v: FloatArray): FloatArray {
            // Math.cbrt keeps the root defined for negative mixes, where Float.pow(1/3f) would
            // give NaN; linear (1, 1, 1) gives about (1, 0, 0).
            val l = Math.cbrt((0.4122214708f * v[0] + 0.5363325363f * v[1] + 0.0514459929f * v[2]).toDouble()).toFloat()
            val m = Math.cbrt((0.2119034982f * v[0] + 0.6806995451f * v[1] + 0.1073969566f * v[2]).toDouble()).toFloat()
            val s = Math.cbrt((0.0883024619f * v[0] + 0.2817188376f * v[1] + 0.6299787005f * v[2]).toDouble()).toFloat()
            return floatArrayOf(
                (0.2104542553f * l + 0.7936177850f * m - 0.0040720468f * s).coerceIn(0f, 1f),
                (1.9779984951f * l - 2.4285922050f * m + 0.4505937099f * s).coerceIn(-0.5f, 0.5f),
                (0.0259040371f * l + 0.7827717662f * m - 0.8086757660f * s).coerceIn(-0.5f, 0.5f)
            )
        }
    }

    /**
     * Any id other than Oklab's 1, including an unknown one such as 7, resolves to sRGB.
     */
    fun byId(id: Int): ColorSpace = if (id == Oklab.id) Oklab else Srgb
}
