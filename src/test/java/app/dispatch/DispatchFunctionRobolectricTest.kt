package app.dispatch

import android.graphics.*
import android.view.View
import app.drawscope.*
import app.graphics.*
import app.graphics.Color
import cache.*
import foundation.*
import geometry.*
import geometry.FloatSize.pack
import graphics.*
import lazylist.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefetch.*

@RunWith(RobolectricTestRunner::class)
class DispatchFunctionRobolectricTest {
    private val brush = Brush(Color.BLACK)

    private fun layer(bw: Float, o: ShapeOutline, b: Brush? = brush) = CacheDrawLayer(bw, { _, _, _ -> o }, b)

    private fun border(l: CacheDrawLayer, w: Float = 20f, h: Float = 12f) =
        (DispatchFunction(l, 9).invoke(CacheScope(2f, DrawSource(pack(w, h)))) as DrawResult).block

    private fun stroke(w: Float) = Stroke(w, 4f, 0, 0)

    private fun rect(o: Float, w: Float, h: Float, s: DrawStyle) = RectBorderDraw(brush, pack(o, o), pack(w, h), s)

    private fun fields(d: Any?) = (d as DispatchingLambda).let { listOf(it.kind, it.target, it.arg) }

    private fun covers(p: GraphicsPath, x: Float, y: Float) = RectF().also {
        Path().apply { addRect(x, y, x + 1, y + 1, Path.Direction.CW); op(p.internalPath, Path.Op.INTERSECT) }
            .computeBounds(it, true)
    }.width() > 0

    @Test fun contentRectUniformRounded9() {
        val r = RectOutline(BoundsRect(0f, 0f, 20f, 12f))
        val c = pack(3f, 3f)
        assertEquals(listOf(ContentOnlyDraw, ContentOnlyDraw, rect(2f, 16f, 8f, stroke(4f)), rect(0f, 20f, 11f, Fill),
            rect(.5f, 19f, 11f, stroke(1f)), rect(1.5f, 7f, 3f, stroke(3f)),
            RoundedBorderDraw(false, brush, c, 2f, 4f, pack(2f, 2f), pack(16f, 8f), stroke(4f))),
            listOf(border(layer(-1f, r)), border(layer(2f, r), 0f), border(layer(2f, r)), border(layer(3f, r), h = 11f),
                border(layer(0f, r)), border(layer(5f, r), 10f, 6f),
                border(layer(2f, RoundedOutline(RoundedBounds(0f, 0f, 20f, 12f, c, c, c, c))))))
    }

    @Test fun roundedMixedRing9() {
        val r = pack(3f, 3f)
        val l = layer(2f, RoundedOutline(RoundedBounds(0f, 0f, 20f, 12f, pack(8f, 8f), r, r, r)))
        val d = border(l)
        val p = l.cache!!.borderPath!!
        assertEquals(listOf(8, p, brush, true, false, true, false),
            fields(d) + listOf(9f to 1f, 9f to 5f, 4f to 4f, 0f to 0f).map { covers(p, it.first, it.second) })
        border(l, h = 7f)
        assertEquals(listOf(p, true), listOf(l.cache!!.borderPath, covers(p, 9f, 5f)))
    }

    @Test fun genericCoveredByStroke9() {
        val o = GenericOutline(GraphicsPath())
        assertEquals(listOf(7, o, brush), fields(border(layer(3f, o), h = 11f)))
    }

    @Test fun genericTintedMask9() {
        val oval = GraphicsPath().apply { internalPath.addOval(0f, 0f, 20f, 12f, Path.Direction.CW) }
        val l = layer(2f, GenericOutline(oval))
        val d = border(l) as GenericBorderDraw
        val c = l.cache!!
        val tint = TintFilter(brush.color, 5, BlendModeColorFilter(ShapeOutline.toArgb(brush.color), BlendMode.SRC_IN))
        val bmp = c.bitmap!!.bitmap
        assertEquals(listOf(BoundsRect(0f, 0f, 20f, 12f), sizes.SizeConversions.packInts(20, 12), tint, c.bitmap, Bitmap.Config.ALPHA_8, 20, 12),
            listOf(d.pathBounds, d.bitmapSize, d.tint, d.bitmapRef.element, bmp.config, bmp.width, bmp.height))
        fun k(op: String, vararg a: Any?) = DrawCall(op, a.toList())
        assertEquals(listOf(k("save"), k("drawRect", Color.BLACK, 0L, pack(20f, 12f), 1f, Fill, "Clear"),
            k("translate", -0f, -0f), k("drawPath", oval, brush, 1f, stroke(8f), "SrcOver"), k("save"),
            k("scale", 21f / 20, 13f / 12, pack(10f, 6f)), k("drawPath", c.borderPath, brush, 1f, Fill, "Clear"),
            k("restore"), k("translate", 0f, 0f), k("restore")), c.canvas!!.calls)
        val p = c.drawScope!!.params
        val canvas = c.canvas
        border(l)
        assertEquals(listOf(0L, false, bmp, canvas), listOf(p.size, p.canvas === c.canvas, c.bitmap!!.bitmap, c.canvas))
        val plain = layer(2f, GenericOutline(oval), null)
        assertNull((border(plain) as GenericBorderDraw).tint)
        assertEquals(Bitmap.Config.ARGB_8888, plain.cache!!.bitmap!!.bitmap.config)
    }

    @Test fun prefetchPostedOnceCancelledOnReverse19() {
        var posts = 0
        val view = object : View(RuntimeEnvironment.getApplication()) {
            override fun post(action: Runnable?) = true.also { posts++ }
        }
        val items = (3..5).map { object : VisibleItem { override val index = it } }
        val s = ListScrollState(ListLayoutInfo(items, 10), PrefetchState(PrefetchScheduler(view)))
        s.premeasureConstraints = 7L
        s.remeasurement = Remeasurement { s.pendingScroll = 0f }
        DispatchFunction(s, 19).invoke(10f)
        val first = s.currentPrefetchHandle as PrefetchRequest
        DispatchFunction(s, 19).invoke(-10f)
        assertEquals(listOf(PrefetchRequest(6, 7L), PrefetchRequest(2, 7L), true, 1),
            listOf(first, s.currentPrefetchHandle, first.canceled, posts))
    }
}
