package app.dispatch

import app.dispatch.VisibilityPhase.*
import app.graphics.*
import app.runtime.*
import app.ui.internal.*
import colorspace.ColorSpaceRegistry.Oklab
import colorspace.ColorSpaceRegistry.Srgb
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
import platform.*
import pointer.PointerChange
import semantics.*
import units.PackedSize

private fun df(t: Any?, id: Int, a: Any?) = DispatchFunction(t, id).invoke(a)
private fun st(v: Any?) = MutableStateImpl(v)
private val L = AlignmentLine("L")

private class Item(override val index: Int) : VisibleItem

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
        val s = SizeTransitionScope(mapOf<Any?, Any?>("A" to st(PackedSize(7)), "N" to null))
        assertEquals(listOf(7L, 0L, 0L), listOf("A", "B", "N").map { (df(s, 0, it) as PackedSize).packed })
    }

    @Test fun color1() {
        val g = (df(Srgb, 1, Vector4(.5f, 0f, 0f, 1f)) as Color).value
        assertEquals(listOf(0xFF636363.toInt(), Srgb), listOf(ShapeOutline.toArgb(g), Color.colorSpace(g)))
        val c = (df(Oklab, 1, Vector4(1.2f, .9f, -.8f, 1.5f)) as Color).value
        assertArrayEquals(floatArrayOf(1f, .5f, -.5f, 1f), Color.components(c), 0f)
    }

    @Test fun fade2() {
        val l = LayerScopeImpl()
        df(FadeState(st(.25f)), 2, l)
        assertEquals(.25f, l.alpha)
    }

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
        val m = AlignmentLine("M")
        val top = Owner()
        val b = AlignmentLines(top)
        val o = Owner()
        val c = NodeCoordinator(LayoutNode())
        o.inner.wrappedBy = c
        c.wrappedBy = top.inner
        c.providedLines[m] = 4
        df(b, 5, Owner(false))
        df(b, 5, o)
        assertEquals(listOf(Triple(L, 10, o.inner), Triple(m, 4, c)), b.added)
        c.wrappedBy = null
        assertThrows(NullPointerException::class.java) { df(b, 5, o) }
    }

    @Test fun focus6() {
        val q = queue.ChangeQueue()
        val t = object : focus.FocusTarget {}
        assertEquals(listOf(true, setOf(t)), listOf(df(q, 6, t), q.pending))
    }

    @Test fun draw7() {
        val v = OwnerView()
        val n = NodeCoordinator(LayoutNode(v)).apply { layerDrawSkipped = true }
        val d = NodeCoordinator(LayoutNode())
        val c = DrawCanvas()
        df(n, 7, c)
        df(d, 7, c)
        assertEquals(listOf(CoordinatorCallbacks.onLayerCommit, listOf(DrawCall("draw", listOf(n))), false, true),
            listOf(v.getSnapshotObserver().observed[n], c.calls, n.layerDrawSkipped, d.layerDrawSkipped))
    }

    @Test fun edges8() {
        val s = ScrollLayers()
        df(s, 8, PackedSize(0x0000006400000032))
        s.topEdge.setSize(0, 0)
        df(s, 8, PackedSize(0x0000006400000032))
        val e = with(s) { listOf(startEdge, endEdge, bottomEdge, startGlow, endGlow, topGlow, bottomGlow, topEdge) }
        assertEquals("100,50 100,50 50,100 100,50 100,50 50,100 50,100 0,0", e.joinToString(" ") { "${it.width},${it.height}" })
        assertEquals(listOf<Any>(pack(100f, 50f), 1, 1), listOf(s.lastSize, s.layerUpdates, s.stateResets))
    }

    @Test fun tap10() {
        var n = 0
        val t = TapHandlerNode(true) { n++ }
        df(t, 10, OffsetValue(0L))
        t.enabled = false
        df(t, 10, OffsetValue(0L))
        assertEquals(1, n)
    }

    @Test fun signal11() {
        val f = flows.SignalFlow()
        val got = ArrayList<Any?>()
        f.collectors.add { got.add(it) }
        df(f, 11, drawscope.BitmapDrawScope())
        assertEquals(listOf(Unit), got)
    }

    @Test fun scroll12() {
        val s = ScrollState(10, 100)
        assertEquals(2.7f, df(s, 12, 2.7f))
        df(s, 12, .4f)
        assertEquals(listOf(13, .1f), listOf(s.position.getInt(), Math.round(s.accumulator * 10) / 10f))
        s.position.setInt(99)
        assertEquals(listOf(1f, 100), listOf(df(s, 12, 5f), s.position.getInt()))
    }

    private fun dispose(t: Any, id: Int, a: Any?) = (df(t, id, a) as DisposeAction).let { listOf(it.target, it.kind) }

    @Test fun dispose13And22And23() {
        val v = AttachedView()
        val h = object : prefetch.PinnableHost {}
        val o = prefetch.PrefetchOwner()
        val s = DisposableEffectScope()
        assertEquals(listOf(v, 0, h, 1, o, 2), dispose(v, 13, null) + dispose(h, 22, s) + dispose(o, 23, s))
        assertThrows(NullPointerException::class.java) { df(h, 22, null) }
    }

    @Test fun once14() {
        WrappedFlag.pending.set(false)
        val ch = channels.SignalChannel(2)
        df(ch, 14, 1)
        df(ch, 14, 1)
        assertTrue(WrappedFlag.pending.getAndSet(false))
        assertEquals(listOf(Unit, null), listOf(ch.tryReceive(), ch.tryReceive()))
    }

    @Test fun tracker15() {
        val t = gestures.PositionTracker()
        val c = object : Coordinates {}
        df(t, 15, c)
        assertSame(c, t.coordinates)
        df(t, 15, null)
        assertNull(t.coordinates)
    }

    @Test fun drag16And17() {
        for (id in 16..17) {
            val ch = PointerChange(pack(10f, 5f), pack(4f, 1f))
            var got: List<Any?> = listOf()
            df(handlers.DragCallback { c, d -> got = listOf(c, d, c.isConsumed) }, id, ch)
            assertEquals(listOf(ch, OffsetValue(pack(6f, 4f)), false, true), got + ch.isConsumed)
        }
    }

    @Test fun canDrag18() {
        val c = PointerChange(0L, 0L)
        val n = gestures.DragNode { it === c }
        assertEquals(listOf(true, false), listOf(df(n, 18, c), df(n, 18, PointerChange(0L, 0L))))
    }

    @Test fun dragScroll19() {
        var left = 0f
        val s = ListScrollState(ListLayoutInfo((3..5).map(::Item), 10))
        s.remeasurement = Remeasurement { s.pendingScroll = left }
        assertEquals(listOf(10f, 6, true, prefetch.EmptyPrefetchHandle),
            listOf(df(s, 19, 10f), s.indexToPrefetch, s.wasScrollingForward, s.currentPrefetchHandle))
        left = -3f
        s.currentPrefetchHandle = null
        assertEquals(listOf(7f, null, 0f), listOf(df(s, 19, 10f), s.currentPrefetchHandle, s.pendingScroll))
        s.canForward = false
        assertEquals(0f, df(s, 19, 10f) as Float, 0f)
        s.pendingScroll = 1f
        s.canForward = true
        assertThrows(IllegalStateException::class.java) { df(s, 19, 10f) }
    }

    @Test fun captcha20() {
        val r = captcha.ChallengeResult()
        val e = com.stripe.hcaptcha.HCaptchaException(com.stripe.hcaptcha.HCaptchaError.ERROR)
        var seen: Any? = null
        r.listeners.add { seen = it.error }
        df(r, 20, e)
        assertSame(e, seen)
    }

    @Test fun release21() {
        var n = 0
        df(tasks.CompletionHandle { n++ }, 21, null)
        assertEquals(1, n)
    }

    @Test fun keyIndex24() {
        val ref = props.PropertyReference { KeyIndex(listOf("a", "b", "c", "b")) }
        assertEquals(listOf(1, -1), listOf(df(ref, 24, "b"), df(ref, 24, "z")))
    }

    @Test fun semantics25And28() {
        val c = app.semantics.SemanticsConfiguration()
        df(SemanticsSpec(5), 25, c)
        df(toggle.ToggleValue.On, 28, c)
        assertEquals(listOf(5, toggle.ToggleValue.On), listOf(c[SemanticsKeys.valueKey], c[SemanticsKeys.toggleKey]))
    }

    @Test fun store26() {
        var n = 0
        val s = storage.StoreCoordinator { storage.StoreConnection { n++ } }
        df(s, 26, null)
        assertFalse(s.lazyConnection.isInitialized())
        s.lazyConnection.value
        val e = Error()
        df(s, 26, e)
        assertEquals(listOf(storage.FinalState(e), 1), listOf(s.state.value, n))
    }

    @Test fun descriptor27AndElse() {
        val a = ArrayList<Annotation>()
        val b = DescriptorBuilder()
        df(serializers.PolymorphicTypeSerializer(serializers.ClassReference(Owner::class.java), a), 27, b)
        assertSame(a, b.annotations)
        assertSame(builtins.TypeNameSerializer.descriptor, b.elementDescriptors[0])
        val d = DescriptorImpl("P", SerialKinds.CONTEXTUAL, b.elementNames, b.elementDescriptors, listOf())
        assertEquals(listOf(SerialKinds.CONTEXTUAL, "type: kotlin.String", "value: kotlinx.serialization.Polymorphic<Owner>"),
            listOf(b.elementDescriptors[1].kind, df(d, -1, 0), df(d, 29, 1)))
        assertThrows(IndexOutOfBoundsException::class.java) { df(d, 30, 2) }
    }
}
