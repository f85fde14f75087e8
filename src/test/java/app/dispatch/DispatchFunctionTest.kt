/*
 * Unit tests for DispatchFunction, which is built from a target and an integer case id and then
 * invoked with one argument; the df helper does exactly that. Each test pins one or a few case ids
 * by building the target that case expects, then checks the return value or the side effects left
 * on the target or argument. The Robolectric class covers cases that need real Android graphics or
 * views, namely the border drawing of case 9 and the list scroll of case 19.
 */
package app.dispatch

import android.graphics.*
import app.dispatch.VisibilityPhase.*
import app.drawscope.*
import app.graphics.*
import app.graphics.Color
import app.runtime.*
import app.ui.internal.*
import cache.*
import colorspace.ColorSpaceRegistry.Oklab
import colorspace.ColorSpaceRegistry.Srgb
import com.stripe.hcaptcha.*
import descriptors.*
import foundation.*
import geometry.*
import geometry.FloatSize.pack
import graphics.*
import lazylist.*
import measure.*
import node.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.*
import pointer.PointerChange
import prefetch.*
import semantics.*
import units.PackedSize

/**
 * Builds a new DispatchFunction for each call and invokes it once with the argument.
 */
private fun df(t: Any?, id: Int, a: Any?) = DispatchFunction(t, id).invoke(a)
/**
 * Wraps a value in a mutable state, since several targets read their inputs from State objects.
 */
private fun st(v: Any?) = MutableStateImpl(v)
private val L = AlignmentLine("L")
/**
 * Shared black brush; border results are compared against this exact instance.
 */
private val brush = Brush(Color.BLACK)

/**
 * Alignment owner whose placed flag is fixed at construction, whose lines start dirty, and whose
 * layoutChildren writes value 10 for line L.
 */
private class Owner(val placed: Boolean = true) : AlignmentOwner {
    val inner = NodeCoordinator(LayoutNode())
    val lines = AlignmentLines(this).apply { dirty = true }
    override fun isPlaced() = placed
    override fun alignmentLines() = lines
    override fun layoutChildren() { lines.lineValues[L] = 10 }
    override fun innerCoordinator() = inner
}

class DispatchFunctionTest {
    @Test fun size0() {
        val s = SizeTransitionScope(mapOf<Any?, Any?>("A" to st(PackedSize(7))))
        // Case 0 reads the size state stored under a key: key A gives the packed 7, and missing
        // key B gives a packed 0.
        assertEquals(listOf(7L, 0L), listOf("A", "B").map { (df(s, 0, it) as PackedSize).packed })
    }

    @Test fun color1() {
        val g = (df(Srgb, 1, Vector4(.5f, 0f, 0f, 1f)) as Color).value
        val c = (df(Oklab, 1, Vector4(1.2f, .9f, -.8f, 1.5f)) as Color).value
        // Case 1 turns a four-component vector into a color in the target space. In Srgb, (.5, 0,
        // 0, 1) becomes an ARGB value with equal red, green and blue channels, so the components
        // are not taken as plain red, green and blue. In Oklab, out-of-range inputs come back as
        // 1, .5, -.5, 1: the first and alpha are held to 1 and the middle two to plus or minus .5.
        assertEquals(listOf(0xFF636363.toInt(), Srgb, listOf(1f, .5f, -.5f, 1f)),
            listOf(ShapeOutline.toArgb(g), Color.colorSpace(g), Color.components(c).toList()))
    }

    @Test fun fade2() {
        val l = LayerScopeImpl()
        // Case 2 copies the fade state's current value, 0.25, into the layer's alpha.
        df(FadeState(st(.25f)), 2, l)
        assertEquals(.25f, l.alpha)
    }

    /**
     * Shared check for cases 3 and 4: make builds the target from two states holding wrapped
     * transitions. PreEnter to Visible picks the first state's transition and Visible to PostExit
     * the second. Any other phase pair, or states holding null, gives the default spec.
     */
    private fun phases(id: Int, make: (State<*>, State<*>) -> Any, wrap: (EnterExitTransition) -> Any, def: Any) {
        val t = object : EnterExitTransition {}
        val u = object : EnterExitTransition {}
        val d = make(st(wrap(t)), st(wrap(u)))
        fun at(x: Any, a: VisibilityPhase, b: VisibilityPhase) = df(x, id, TransitionScope(a, b))
        assertEquals(listOf(t, u, def, def), listOf(at(d, PreEnter, Visible), at(d, Visible, PostExit),
            at(d, PreEnter, PostExit), at(make(st(null), st(null)), PreEnter, Visible)))
    }

    @Test fun specs3And4() {
        phases(3, ::TransitionData, ::EnterState, TransitionDefaults.defaultEnterSpec)
        phases(4, ::TransitionHolder, ::ExpandState, TransitionDefaults.defaultExpandSpec)
    }

    @Test fun lines5() {
        val top = Owner()
        val b = AlignmentLines(top)
        val o = Owner()
        val c = NodeCoordinator(LayoutNode())
        o.inner.wrappedBy = c
        c.wrappedBy = top.inner
        c.providedLines[L] = 4
        // An unplaced owner adds nothing to b; the expected list below holds only entries from o.
        df(b, 5, Owner(false))
        // For a placed owner, case 5 adds o's own value 10 for L (written by layoutChildren) with
        // o's inner coordinator, then c's provided value 4, one step up the wrappedBy chain.
        df(b, 5, o)
        assertEquals(listOf(Triple(L, 10, o.inner), Triple(L, 4, c)), b.added)
        // With c unwrapped, the chain no longer leads up to top's inner coordinator, and case 5
        // throws a NullPointerException.
        c.wrappedBy = null
        assertThrows(NullPointerException::class.java) { df(b, 5, o) }
    }

    @Test fun focus6() {
        val q = queue.ChangeQueue()
        val t = object : focus.FocusTarget {}
        // Case 6 adds the focus target to the queue's pending set and returns true.
        assertEquals(listOf(true, setOf(t)), listOf(df(q, 6, t), q.pending))
    }

    @Test fun draw7() {
        val v = OwnerView()
        val n = NodeCoordinator(LayoutNode(v)).apply { layerDrawSkipped = true }
        val d = NodeCoordinator(LayoutNode())
        val c = DrawCanvas()
        // With an owner view, case 7 observes the draw under the view's snapshot observer keyed by
        // n with onLayerCommit, records one draw of n and clears layerDrawSkipped.
        df(n, 7, c)
        // A coordinator whose node has no owner view draws nothing and is marked as skipped
        // instead.
        df(d, 7, c)
        assertEquals(listOf(CoordinatorCallbacks.onLayerCommit, listOf(DrawCall("draw", listOf(n))), false, true),
            listOf(v.getSnapshotObserver().observed[n], c.calls, n.layerDrawSkipped, d.layerDrawSkipped))
    }

    @Test fun edges8() {
        val s = ScrollLayers()
        val e = with(s) { listOf(startEdge, endEdge, topEdge, bottomEdge, startGlow, endGlow, topGlow, bottomGlow) }
        // The packed size holds 0x64 = 100 in the high half and 0x32 = 50 in the low half,
        // matching lastSize pack(100f, 50f) below.
        df(s, 8, PackedSize(0x0000006400000032))
        val got = e.joinToString(" ") { "${it.width},${it.height}" }
        e.forEach { it.setSize(0, 0) }
        // The layers are zeroed and the same size is sent again: no layer is resized, and the
        // update and reset counts total 1 after both calls.
        df(s, 8, PackedSize(0x0000006400000032))
        // Start and end layers, edges and glows alike, get the sides swapped to 50 by 100; top and
        // bottom keep 100 by 50.
        assertEquals("50,100 50,100 100,50 100,50 50,100 50,100 100,50 100,50 0 1 1 ${pack(100f, 50f)}",
            "$got ${e.sumOf { it.width }} ${s.layerUpdates} ${s.stateResets} ${s.lastSize}")
    }

    @Test fun tap10() {
        var n = 0
        val t = TapHandlerNode(true) { n++ }
        df(t, 10, OffsetValue(0L))
        t.enabled = false
        df(t, 10, OffsetValue(0L))
        // Case 10 runs the tap handler only while the node is enabled, so the counter ends at 1.
        assertEquals(1, n)
    }

    @Test fun signal11() {
        val f = flows.SignalFlow()
        val got = ArrayList<Any?>()
        f.collectors.add { got.add(it) }
        // Given a draw scope, case 11 delivers Unit once to the registered collector.
        df(f, 11, drawscope.BitmapDrawScope())
        assertEquals(listOf(Unit), got)
    }

    @Test fun scroll12() {
        val s = ScrollState(10, 100)
        // Case 12 consumes each delta in full while in range, moving the int position by whole
        // steps and keeping the fraction: 10 plus 2.7 plus .4 totals 13.1, so the position is 13
        // and .1 is left over.
        assertEquals(listOf(2.7f, .4f, 13, .1f),
            listOf(df(s, 12, 2.7f), df(s, 12, .4f), s.position.getInt(), Math.round(s.accumulator * 10) / 10f))
        // Near the maximum of 100, a delta of 5 from 99 moves only to 100, and the case returns
        // just the 1 it used.
        s.position.setInt(99)
        assertEquals(listOf(1f, 100), listOf(df(s, 12, 5f), s.position.getInt()))
    }

    @Test fun dispose13And22And23() {
        val v = AttachedView()
        val h = object : PinnableHost {}
        val o = PrefetchOwner()
        val s = DisposableEffectScope()
        val a = listOf(df(v, 13, null), df(h, 22, s), df(o, 23, s))
        // Cases 13, 22 and 23 each return a DisposeAction holding their target, with kinds 0, 1
        // and 2 in that order.
        assertEquals(listOf(v, 0, h, 1, o, 2), a.flatMap { (it as DisposeAction).run { listOf(target, kind) } })
    }

    @Test fun once14() {
        // Resets the static pending flag first, since its state outlives each test.
        WrappedFlag.pending.set(false)
        val c = channels.SignalChannel(2)
        df(c, 14, 1)
        df(c, 14, 1)
        // Two sends of 1 leave a single Unit in the channel and set the pending flag.
        assertEquals(listOf(true, Unit, null), listOf(WrappedFlag.pending.getAndSet(false), c.tryReceive(), c.tryReceive()))
    }

    @Test fun tracker15() {
        val t = gestures.PositionTracker()
        val c = object : Coordinates {}
        df(t, 15, c)
        // Case 15 stores the coordinates on the tracker, and a null argument clears them.
        assertEquals(listOf(c, null), listOf(t.coordinates, df(t, 15, null).let { t.coordinates }))
    }

    @Test fun drag16And17() {
        for (id in 16..17) {
            val c = PointerChange(pack(10f, 5f), pack(4f, 1f))
            var got = listOf<Any>()
            // Cases 16 and 17 both pass the change and its delta, position minus previous: (10 -
            // 4, 5 - 1) = (6, 4). The change is unconsumed inside the callback and consumed after
            // it.
            df(handlers.DragCallback { x, d -> got = listOf(x, d, x.isConsumed) }, id, c)
            assertEquals(listOf(c, OffsetValue(pack(6f, 4f)), false, true), got + c.isConsumed)
        }
    }

    @Test fun canDrag18() {
        val c = PointerChange(0L, 0L)
        val n = gestures.DragNode { it === c }
        // Case 18 returns the node's predicate result: true only for the identical change object
        // c.
        assertEquals(listOf(true, false), listOf(df(n, 18, c), df(n, 18, PointerChange(0L, 0L))))
    }

    @Test fun captcha20() {
        val r = captcha.ChallengeResult()
        val e = HCaptchaException(HCaptchaError.ERROR)
        var seen: Any? = null
        r.listeners.add { seen = it.error }
        // Case 20 hands each listener an object whose error is the very exception passed in.
        df(r, 20, e)
        assertSame(e, seen)
    }

    @Test fun release21() {
        var n = 0
        // Case 21 calls release on the handle once, ignoring the null argument.
        df(tasks.CompletionHandle { n++ }, 21, null)
        assertEquals(1, n)
    }

    @Test fun keyIndex24() {
        val r = props.PropertyReference { KeyIndex(listOf("a", "b", "c", "b")) }
        // Case 24 returns the first index of the key in the referenced KeyIndex: b gives 1 though
        // it also sits at 3, and a missing key gives -1.
        assertEquals(listOf(1, -1), listOf(df(r, 24, "b"), df(r, 24, "z")))
    }

    @Test fun semantics25And28() {
        val c = app.semantics.SemanticsConfiguration()
        // Cases 25 and 28 write into the configuration: the spec's 5 under valueKey and the toggle
        // value under toggleKey.
        df(SemanticsSpec(5), 25, c)
        df(toggle.ToggleValue.On, 28, c)
        assertEquals(listOf(5, toggle.ToggleValue.On), listOf(c[SemanticsKeys.valueKey], c[SemanticsKeys.toggleKey]))
    }

    @Test fun store26() {
        var n = 0
        val s = storage.StoreCoordinator { storage.StoreConnection { n++ } }
        // With a null cause and no connection yet, case 26 leaves the lazy connection uncreated.
        df(s, 26, null)
        assertFalse(s.lazyConnection.isInitialized())
        s.lazyConnection.value
        val e = Error()
        // Once the connection exists, a cause moves the state to FinalState holding that error,
        // and n ends at 1.
        df(s, 26, e)
        assertEquals(listOf(storage.FinalState(e), 1), listOf(s.state.value, n))
    }

    @Test fun descriptor27AndElse() {
        val a = ArrayList<Annotation>()
        val b = DescriptorBuilder()
        // Case 27 gives the builder the serializer's own annotation list and fills its element
        // names and descriptors.
        df(serializers.PolymorphicTypeSerializer(serializers.ClassReference(Owner::class.java), a), 27, b)
        assertSame(a, b.annotations)
        val d = DescriptorImpl("", SerialKinds.CONTEXTUAL, b.elementNames, b.elementDescriptors, listOf())
        assertEquals(listOf(SerialKinds.CONTEXTUAL, "type: kotlin.String", "value: kotlinx.serialization.Polymorphic<Owner>"),
            listOf(b.elementDescriptors[1].kind, df(d, -1, 0), df(d, 29, 1)))
        // Id 30 with index 2, past the two elements b built, throws.
        assertThrows(IndexOutOfBoundsException::class.java) { df(d, 30, 2) }
    }
}

@RunWith(RobolectricTestRunner::class)
class DispatchFunctionRobolectricTest {
    /**
     * Builds a cache layer with border width bw, an outline factory that ignores its three
     * arguments and returns o, and the shared brush.
     */
    private fun layer(bw: Float, o: ShapeOutline) = CacheDrawLayer(bw, { _, _, _ -> o }, brush)

    /**
     * Runs case 9 with a draw size of w by h, 20 by 12 by default, and returns the result's draw
     * block.
     */
    private fun border(l: CacheDrawLayer, w: Float = 20f, h: Float = 12f) =
        (df(l, 9, CacheScope(2f, DrawSource(pack(w, h)))) as DrawResult).block

    /**
     * Reads kind, target and arg from a block that comes back as a DispatchingLambda.
     */
    private fun fields(d: Any?) = (d as DispatchingLambda).let { listOf(it.kind, it.target, it.arg) }

    /**
     * True when the path overlaps the unit square at (x, y): it intersects a 1 by 1 rectangle with
     * the path and checks that what is left has positive width.
     */
    private fun covers(p: GraphicsPath, x: Float, y: Float) = RectF().also {
        Path().apply { addRect(x, y, x + 1, y + 1, Path.Direction.CW); op(p.internalPath, Path.Op.INTERSECT) }
            .computeBounds(it, true)
    }.width() > 0

    @Test fun contentRectUniformRounded9() {
        val r = RectOutline(BoundsRect(0f, 0f, 20f, 12f))
        val c = pack(3f, 3f)
        // Negative border width, or zero width, draws content only. Border 2 on a rectangle gives
        // a 4-wide stroke inset by half its width: origin (2, 2), size (20 - 4) by (12 - 4) = 16
        // by 8. Border 3 on an 11-high box fills the whole 20 by 11 rectangle instead. Equal
        // rounded corners keep the inset stroke with the corner radius.
        assertEquals(listOf(ContentOnlyDraw, ContentOnlyDraw,
            RectBorderDraw(brush, pack(2f, 2f), pack(16f, 8f), Stroke(4f, 4f, 0, 0)), RectBorderDraw(brush, 0L, pack(20f, 11f), Fill),
            RoundedBorderDraw(false, brush, c, 2f, 4f, pack(2f, 2f), pack(16f, 8f), Stroke(4f, 4f, 0, 0))),
            listOf(border(layer(-1f, r)), border(layer(2f, r), 0f), border(layer(2f, r)), border(layer(3f, r), h = 11f),
                border(layer(2f, RoundedOutline(RoundedBounds(0f, 0f, 20f, 12f, c, c, c, c))))))
    }

    @Test fun roundedMixedRing9() {
        val r = pack(3f, 3f)
        val l = layer(2f, RoundedOutline(RoundedBounds(0f, 0f, 20f, 12f, pack(8f, 8f), r, r, r)))
        val d = border(l)
        // Unequal corner radii make case 9 cache a border path on the layer and return a kind-8
        // lambda holding that path and the brush. The dispatching-lambda tests show kind 8 draws
        // content, then fills the path.
        val p = l.cache!!.borderPath!!
        // The path is a ring: the square at (9, 1) lies in the border band and the one at (9, 5)
        // in the hollow middle.
        assertEquals(listOf(8, p, brush, true, false), fields(d) + listOf(covers(p, 9f, 1f), covers(p, 9f, 5f)))
    }

    @Test fun genericCoveredByStroke9() {
        val o = GenericOutline(GraphicsPath())
        // When the border covers an 11-high box, a generic outline becomes a kind-7 lambda on the
        // outline itself, which draws content and then fills the outline's path.
        assertEquals(listOf(7, o, brush), fields(border(layer(3f, o), h = 11f)))
    }

    @Test fun genericTintedMask9() {
        val oval = GraphicsPath().apply { internalPath.addOval(0f, 0f, 20f, 12f, Path.Direction.CW) }
        val l = layer(2f, GenericOutline(oval))
        val d = border(l) as GenericBorderDraw
        val c = l.cache!!
        val b = c.bitmap!!
        val tint = TintFilter(brush.color, 5, BlendModeColorFilter(0xFF000000.toInt(), BlendMode.SRC_IN))
        // bitmapSize packs width 20 in the high 32 bits and height 12 in the low, and the mask
        // bitmap is an alpha-only 20 by 12 image.
        assertEquals(listOf(BoundsRect(0f, 0f, 20f, 12f), 20L shl 32 or 12, tint, b, Bitmap.Config.ALPHA_8, 20, 12),
            listOf(d.pathBounds, d.bitmapSize, d.tint, d.bitmapRef.element, b.bitmap.config, b.bitmap.width, b.bitmap.height))
        fun k(op: String, vararg a: Any?) = DrawCall(op, a.toList())
        // The mask is drawn in this order: clear it, shift by minus the path bounds' origin,
        // stroke the oval at width 8, then clear the cached border path scaled by (20 + 1) / 20
        // and (12 + 1) / 12 about the center (10, 6), and shift back.
        assertEquals(listOf(k("save"), k("drawRect", Color.BLACK, 0L, pack(20f, 12f), 1f, Fill, "Clear"),
            k("translate", -0f, -0f), k("drawPath", oval, brush, 1f, Stroke(8f, 4f, 0, 0), "SrcOver"), k("save"),
            k("scale", 21f / 20, 13f / 12, pack(10f, 6f)), k("drawPath", c.borderPath, brush, 1f, Fill, "Clear"),
            k("restore"), k("translate", 0f, 0f), k("restore")), c.canvas!!.calls)
    }

    @Test fun dragScroll19() {
        val view = android.view.View(org.robolectric.RuntimeEnvironment.getApplication())
        val items = (3..5).map { object : VisibleItem { override val index = it } }
        val s = ListScrollState(ListLayoutInfo(items, 10), PrefetchState(PrefetchScheduler(view)))
        // Remeasuring resets pendingScroll to 0.
        s.remeasurement = Remeasurement { s.pendingScroll = 0f }
        val a = df(s, 19, 10f)
        val first = s.currentPrefetchHandle as PrefetchRequest
        // Forward 10 is fully consumed and prefetches index 6, one past the last visible item 5.
        // Backward -10 prefetches 2, one before the first visible item 3, and cancels the earlier
        // request.
        assertEquals(listOf(10f, -10f, PrefetchRequest(6, 0L), PrefetchRequest(2, 0L), true),
            listOf(a, df(s, 19, -10f), first, s.currentPrefetchHandle, first.canceled))
        s.canBackward = false
        // When backward scrolling is not allowed, a backward delta consumes nothing.
        assertEquals(0f, df(s, 19, -10f) as Float, 0f)
        s.pendingScroll = 1f
        // A pendingScroll left at 1 before the call makes case 19 throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { df(s, 19, 10f) }
    }
}
