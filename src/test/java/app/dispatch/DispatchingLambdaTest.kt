/*
 * JVM unit tests for DispatchingLambda, which is built from an integer kind, a target and a
 * captured argument, and is invoked with one parameter through dl. Each test sets up plain objects
 * for the target and parameter, then checks what the chosen kind returns and what it changes. The
 * areas covered are placement, size animation specs, child registration with DisposeAction
 * cleanup, semantics entries, frame and request lists, nested scroll, lazy item order, store
 * shutdown, text callbacks, sheet actions and radio-button drawing. fx is the scope handed to
 * kinds that return a DisposeAction, and now is a coroutine scope whose runner calls each block
 * immediately.
 */
package app.dispatch

import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.State.*
import app.actor.*
import app.androidview.*
import app.animation.*
import app.channel.*
import app.composable.*
import app.coroutines.*
import app.datastore.*
import app.drawscope.*
import app.geometry.*
import app.gesture.*
import app.graphics.*
import app.indication.*
import app.input.*
import app.interaction.*
import app.layout.*
import app.lazy.*
import app.material.*
import app.material.SheetValue.*
import app.node.*
import app.runtime.*
import app.semantics.*
import app.text.*
import app.unit.*
import app.widget.*
import geometry.*
import graphics.DrawCall
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import storage.*

@Suppress("UNCHECKED_CAST")
class DispatchingLambdaTest {
    private val fx = DisposableEffectScope()
    private val now = CoroutineScope { it() }
    private fun dl(k: Int, t: Any?, a: Any?, p: Any?) = DispatchingLambda(k, t, a)(p)
    private fun <T> st(v: T) = MutableStateImpl(v)
    // Returns a list and a callback that appends each value it receives to that list.
    private fun rec() = mutableListOf<Any?>().let { it to { v: Any? -> it.add(v) } }

    @Test fun placeWithZIndex() {
        val p = Placeable().apply { x = 5; y = 6 }
        val z = MutableFloatState(1f)
        val l = DispatchingLambda(0, p, ContentTransform(z))
        // z changes after the lambda is built, yet the placement uses 2, so the z-index is read
        // when the lambda runs; the placeable ends at (0, 0).
        z.value = 2f
        assertEquals(listOf(Unit, 0, 0, 2f), listOf(l(PlacementScope()), p.x, p.y, p.zIndex))
    }

    @Test fun sizeSpec() {
        val seg = object : TransitionSegment {
            override fun initialState() = "A"
            override fun targetState() = "B"
        }
        val sc = AnimatedContentScope(mutableMapOf("A" to st(IntSize(0x6400000032))))
        val (got, cb) = rec()
        val m = SizeAnimationModifier(st(SizeTransform { s, e -> cb(s to e); SpringSpec(0f, 1f, null) }))
        // Kind 1 passes the transform the initial state's size and the target state's size, which
        // is IntSize(0) because B is missing, and returns the transform's spec.
        assertEquals(SpringSpec(0f, 1f, null), dl(1, sc, m, seg))
        assertEquals(listOf(IntSize(0x6400000032) to IntSize(0)), got)
        // A null transform, or one that returns null, falls back to SpringSpec(1f, 1500f, null).
        for (t in listOf(null, SizeTransform { _, _ -> null }))
            assertEquals(SpringSpec(1f, 1500f, null), dl(1, sc, SizeAnimationModifier(st(t)), seg))
    }

    @Test fun childAdded() {
        val inf = InfiniteTransition(st(false))
        val t = Transition()
        val a = listOf(InfiniteAnimationState(), Transition(), TransitionAnimationState())
        // Kinds 2, 4 and 6 add an infinite animation, a child transition and an animation to their
        // parents, and kind 2 also raises refreshChildNeeded; disposing each returned action
        // removes its child again.
        val ds = listOf(dl(2, inf, a[0], fx), dl(4, t, a[1], fx), dl(6, t, a[2], fx))
        val all = { inf.animations + t.transitions + t.animations }
        assertEquals(listOf(true, a), listOf(inf.refreshChildNeeded.value, all()))
        ds.forEach { (it as DisposeAction).dispose() }
        assertEquals(listOf<Any>(), all())
    }

    @Test fun endCallback() {
        val (got, cb) = rec()
        val conv = VectorConverters.create({ it }, { (it as Float) * 2 })
        // The callback gets the state's value 1 and the end value 3 passed through the converter's
        // second function, which doubles it to 6.
        assertEquals(Unit, DispatchingLambda({ v: Any?, w: Any? -> cb(v to w) }, conv)(AnimationScope(st(1f), 3f)))
        assertEquals(listOf(1f to 6f), got)
    }

    @Test fun disposeOnly() {
        val t = Transition()
        val s = st<Any?>("press")
        val e = InteractionEntry()
        // Kinds 5 and 26 only hand back DisposeActions of kinds 2 and 7. The transition stays
        // empty, the state stays at press and the entry has no cancellations.
        val r = listOf(dl(5, t, DeferredAnimation(), fx), dl(26, s, e, fx)).map { (it as DisposeAction).kind }
        assertEquals(listOf(2, 7, 0, "press", 0), r + (t.animations.size + t.transitions.size) + s.value + e.cancelled.size)
    }

    @Test fun scrollSemantics() {
        val s = ScrollableContainerState(3f, 50f)
        val c = SemanticsConfiguration()
        dl(9, s, now, c)
        val r = c[SemanticsProperties.ScrollRange] as ScrollAxisRange
        val by = (c[SemanticsActions.ScrollBy] as AccessibilityAction).action as (Float, Float) -> Boolean
        // Kind 9 marks a traversal group and exposes the current value 3 with a maximum of 50. Its
        // ScrollBy action, called with (0, 4), moves the value from 3 to 7 and returns true.
        assertEquals(listOf(true, 3f, 50f, true, 7f), listOf(c[SemanticsProperties.IsTraversalGroup], r.value(), r.maxValue(), by(0f, 4f), s.value))
    }

    @Test fun dropAwaiterRequest() {
        val (a, b) = List(2) { FrameAwaiter {} }
        val (r, o) = List(2) { BringIntoViewRequest() }
        val d = AndroidUiDispatcher().apply { pendingFrameCallbacks += listOf(a, b) }
        val q = BringIntoViewRequests(mutableListOf(r, o))
        // Kinds 11 and 14 remove the captured awaiter or request from their lists whether the
        // cause is null or an exception; the second run removes nothing else.
        listOf(null, Exception()).forEach { dl(11, d, a, it); dl(14, q, r, it) }
        assertEquals(listOf(listOf(b), listOf(o)), listOf(d.pendingFrameCallbacks, q.requests))
    }

    @Test fun wrappedContent() {
        val obs = mutableListOf<Any>()
        val lc = object : Lifecycle() {
            override var currentState = INITIALIZED
            override fun addObserver(observer: LifecycleObserver) { obs += observer }
            override fun removeObserver(observer: LifecycleObserver) {}
        }
        val o = ViewTreeOwners(object : LifecycleOwner { override val lifecycle = lc })
        val w = WrappedComposition(Composition())
        val c = ComposableLambdaImpl(1, {}, true)
        val l = DispatchingLambda(13, w, c)
        l(o)
        l(o)
        // While the lifecycle is INITIALIZED, two calls register w as an observer only once and
        // set no content.
        assertEquals(listOf(lc, w, 0), listOf(w.addedToLifecycle, obs.single(), w.original.contents.size))
        lc.currentState = CREATED
        l(o)
        w.disposed = true
        l(o)
        val x = w.original.contents.single()
        // After the state reaches CREATED and another call follows with disposed set, the
        // composition holds exactly one content entry, tracked, with the pinned key and wrapping
        // c.
        assertEquals(listOf(-2000640158, true, c), listOf(x.key, x.tracked, (x.block as WrappedContentLambda).content))
    }

    @Test fun nestedScroll() {
        var sent = 0f
        for (rev in listOf(true, false)) {
            val r = dl(15, NestedScrollConnection(rev, true), ScrollScope { sent = it; it * .4f }, Offset(Offset.pack(0f, 10f)))
            // A reversed connection negates the delta going in (-10) and the result coming back:
            // -10 times .4 is -4, reported as 4.
            assertEquals(listOf(if (rev) -10f else 10f, 4f), listOf(sent, (r as Offset).y))
        }
    }

    @Test fun pendingDelta() {
        val h = ScrollDeltaHolder(3.5f)
        val (got, cb) = rec()
        dl(16, h, { d: Any? -> cb(d); h.pendingDelta += 1f }, 0L)
        // Kind 16 hands the callback the pending 3.5 and zeroes it first, so the callback's added
        // 1 leaves exactly 1.
        assertEquals(listOf(3.5f, 1f), got + h.pendingDelta)
    }

    @Test fun lazyOneLast() {
        val (a, b, c) = List(3) { LazyMeasuredItem(Placeable(), it, 0) }
        for ((last, order) in listOf(b to listOf(a, c, b), null to listOf(a, b, c)))
            // Kind 18 places the items in list order but moves the captured item to the end; with
            // null, the order is unchanged.
            assertEquals(order, PlacementScope().also { dl(18, arrayListOf(a, b, c), last, it) }.placed)
    }

    @Test fun registryAdds() {
        val r = ItemRegistry(mutableSetOf("b"))
        val d = dl(20, r, "a", fx) as DisposeAction
        // Kind 20 adds a to the set, and its DisposeAction removes only a, leaving the earlier b.
        assertEquals(setOf("a", "b"), r.items)
        d.dispose()
        assertEquals(setOf("b"), r.items)
    }

    @Test fun actorCompletion() {
        for (cause in listOf(IllegalStateException(), null)) {
            val (got, cb) = rec()
            val sc = StoreCoordinator { StoreConnection { cb("closed") } }
            sc.lazyConnection.value
            val q = BufferedChannel()
            repeat(2) { q.trySend(UpdateMessage(CompletableFuture<Any?>().apply { whenComplete { _, e -> cb(e) } })) }
            // Kind 21 with the case-26 store function and the actor closes the store connection,
            // then fails each queued update's future with the cause and closes the queue, so a
            // later trySend returns false.
            dl(21, DispatchFunction(sc, 26), SimpleActor(q), cause)
            // With a null cause, the futures get a CancellationException with this message, and
            // the state is not set to a FinalState.
            val err = cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")
            assertEquals("${listOf("closed", err, err, false, cause?.let { FinalState(it) })}", "${got + q.trySend(0) + sc.state.value}")
        }
    }

    @Test fun changedText() {
        val (got, cb) = rec()
        val v = TextFieldValue("a")
        // Kind 22 calls back with the new value only when it differs from the old one; a null old
        // value counts as different.
        for (old in listOf(TextFieldValue("a"), TextFieldValue("b"), null)) dl(22, old, cb, v)
        assertEquals(listOf(v, v), got)
    }

    @Test fun tapOffset() {
        val (got, cb) = rec()
        for (l in listOf(null, TextLayoutResult("hello\nworld", 10f, 10f))) dl(23, st(l), cb, Offset(Offset.pack(26f, 15f)))
        // A null layout gives no callback; with the layout, the tap at (26, 15) reports offset 9.
        assertEquals(listOf(9), got)
    }

    // Builds a sheet at value v with the given anchors, then runs kind 27, or kind 28 with the
    // label Close for the scrim. Each semantics entry is rendered as its key followed by the
    // sheet's value after running the action, when the action returns true, or by the raw value
    // otherwise.
    private fun sheet(v: SheetValue, vararg anchors: SheetValue, scrim: Boolean = false): String {
        val s = BottomSheetState(SwipeState(st(v), anchors.associateWith { 0f }))
        val c = SemanticsConfiguration()
        if (scrim) dl(28, "Close", SheetSemanticsAction(s, now, 1), c) else dl(27, s, now, c)
        return c.values.map { (k, a) ->
            "$k " + if (a is AccessibilityAction && (a.action as () -> Boolean)()) s.swipeState.currentValueState.value else a
        }.joinToString()
    }

    @Test fun sheetSemantics() {
        // A hidden sheet gets no entries.
        assertEquals("", sheet(Hidden, HalfExpanded))
        // From HalfExpanded, Dismiss goes to Hidden and Expand to Expanded.
        assertEquals("Dismiss Hidden, Expand Expanded", sheet(HalfExpanded))
        assertEquals("Dismiss Hidden, Collapse HalfExpanded", sheet(Expanded, HalfExpanded))
        // From Expanded, Collapse appears only when HalfExpanded is an anchor; Dismiss always goes
        // to Hidden.
        assertEquals("Dismiss Hidden", sheet(Expanded))
        // The scrim gets the Close description, and its click hides the sheet.
        assertEquals("ContentDescription Close, OnClick Hidden", sheet(Expanded, scrim = true))
    }

    @Test fun radioButton() {
        for (dot in listOf(6f, 0f)) {
            val sc = RecordingContentScope(DrawParams(density = { 2f }, size = FloatSize.pack(40f, 60f)))
            dl(29, st(Color(Color.BLACK)), st(Dp(dot)), sc)
            fun circle(r: Float, s: DrawStyle) = DrawCall("drawCircle", listOf(Color.BLACK, r, FloatSize.pack(20f, 30f), 1f, s, "SrcOver"))
            // With density 2 and a 40 by 60 size, the ring has radius 18 and a 4-wide stroke about
            // the center (20, 30); the filled dot of radius 10 is drawn only when the dot size is
            // above zero.
            assertEquals(listOfNotNull(circle(18f, Stroke(4f, 4f, 0, 0)), circle(10f, Fill).takeIf { dot > 0 }), sc.drawContext.canvas().calls)
        }
    }
}
