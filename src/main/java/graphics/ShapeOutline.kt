/*
 * Outline shapes (a path, a rounded rectangle, a plain rectangle) and, in ShapeOutline's
 * companion, shared factories for colour packing, ARGB conversion, blend-mode lookup, paths,
 * bitmaps and canvases. Bitmap formats and blend modes travel as int codes indexing tables here,
 * and BitmapImage maps a bitmap's config back to its code.
 */
package graphics

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import app.graphics.Color
import app.graphics.GraphicsPath
import colorspace.ColorSpace
import colorspace.ColorSpaceRegistry
import geometry.RoundedBounds

typealias ColorValue = Color

sealed class ShapeOutline {
    companion object {
        // Blend-mode codes follow android.graphics.BlendMode's order (5 is SRC_IN).
        private val porterDuffNames =
            "CLEAR SRC DST SRC_OVER DST_OVER SRC_IN DST_IN SRC_OUT DST_OUT SRC_ATOP DST_ATOP XOR ADD MULTIPLY SCREEN OVERLAY DARKEN LIGHTEN"
                .split(' ')

        // Bitmap format codes: 0 ARGB_8888, 1 ALPHA_8, 2 RGB_565, 3 RGBA_F16, 4 HARDWARE.
        internal val configs = arrayOf(
            Bitmap.Config.ARGB_8888, Bitmap.Config.ALPHA_8, Bitmap.Config.RGB_565, Bitmap.Config.RGBA_F16,
            Bitmap.Config.HARDWARE
        )

        fun color(c1: Float, c2: Float, c3: Float, alpha: Float, space: ColorSpace): Long =
            Color.pack(c1, c2, c3, alpha, space)

        /**
         * Converts to sRGB, scales each component by 255 and rounds, putting index 3 in the top
         * byte; (1, 0.5, 0, 1) gives 0xFFFF8000, as 127.5 rounds to 128.
         */
        fun toArgb(color: Long): Int {
            val c = Color.components(Color.convert(color, ColorSpaceRegistry.Srgb))
            return (Math.round(c[3] * 255f) shl 24) or (Math.round(c[0] * 255f) shl 16) or
                (Math.round(c[1] * 255f) shl 8) or Math.round(c[2] * 255f)
        }

        /**
         * Looks the code up by name, so 5 gives SRC_IN; a code outside 0 to 17 throws.
         */
        fun toPorterDuffMode(mode: Int): PorterDuff.Mode = PorterDuff.Mode.valueOf(porterDuffNames[mode])

        fun newPath() = GraphicsPath()

        /**
         * config indexes configs, so 1 makes an ALPHA_8 bitmap; a code outside 0 to 4 throws.
         */
        fun newBitmap(width: Int, height: Int, config: Int) = BitmapImage(Bitmap.createBitmap(width, height, configs[config]))

        /**
         * save, restore, translate and scale reach the Canvas over the bitmap as well as the call
         * record.
         */
        fun newCanvas(bitmap: BitmapImage) = DrawCanvas(Canvas(bitmap.bitmap))
    }
}

class GenericOutline(val path: GraphicsPath) : ShapeOutline()

class RoundedOutline(val roundRect: RoundedBounds) : ShapeOutline()

class RectOutline(val rect: geometry.BoundsRect) : ShapeOutline()

class BitmapImage(val bitmap: Bitmap) {
    /**
     * A bitmap made with code 2 reports 2; a config missing from configs reports -1.
     */
    fun formatCode(): Int = ShapeOutline.configs.indexOf(bitmap.config)
}

data class BitmapFormat(val value: Int)

data class TintFilter(val color: Long, val mode: Int, val filter: ColorFilter)

object TintFilterCompat {
    /**
     * mode indexes BlendMode.values() directly, so 5 selects SRC_IN.
     */
    fun create(color: Long, mode: Int): ColorFilter = BlendModeColorFilter(ShapeOutline.toArgb(color), BlendMode.values()[mode])
}

interface LayerScope

class LayerScopeImpl : LayerScope {
    var alpha = 1f

    fun applyAlpha(alpha: Float) {
        this.alpha = alpha
    }
}
