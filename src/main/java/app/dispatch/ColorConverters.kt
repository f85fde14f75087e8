package app.dispatch

import app.graphics.Color
import app.ui.internal.Vector4
import colorspace.ColorSpaceRegistry

/**
 * Conversion passes through linear sRGB, and repacking rounds each component to a step of 1/8192.
 */
object ColorConverters {
    // A colour in any space to its Oklab vector (L, a, b, alpha); DispatchFunction case 1 is the way back.
    val ColorToVector: (Any?) -> Any? = {
        val c = Color.components(Color.convert((it as Color).value, ColorSpaceRegistry.Oklab))
        Vector4(c[0], c[1], c[2], c[3])
    }
}
