/*
 * Robolectric tests for DispatchingLambda kinds that need Android framework objects: the
 * application context, the main looper's shadow, the Choreographer, views, window insets, and key
 * events with shadow input devices. dl builds a lambda from a kind, a target and a captured
 * argument, then invokes it with one parameter. The tests check draw calls, listener registration
 * and disposal, frame callback removal, token timeouts on the main looper, and key handling for
 * selection and focus.
 */
package app.dispatch

import android.content.*
import android.content.res.Configuration
import android.os.*
import android.view.*
import app.androidview.*
import app.animation.*
import app.config.*
import app.drawscope.*
import app.focus.*
import app.geometry.*
import app.graphics.*
import app.input.*
import app.insets.*
import app.key.*
import app.node.*
import app.runtime.*
import app.selection.*
import app.textfield.*
import app.token.*
import graphics.DrawCall
import java.time.Duration.ofMillis
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.InputDeviceBuilder

@RunWith(RobolectricTestRunner::class)
class DispatchingLambdaRobolectricTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fx = DisposableEffectScope()
    private val main = shadowOf(app.mainLooper)
    private fun dl(k: Int, t: Any?, a: Any?, p: Any?) = DispatchingLambda(k, t, a)(p)
    /**
     * Builds an input device with the given id and a source mask that defaults to 0x201.
     */
    private fun dev(id: Int, src: Int = 0x201) = InputDeviceBuilder.newBuilder().setId(id).setSources(src).build()
    /**
     * Wraps a framework KeyEvent of action a and key code code, with the shadow's device set to d,
     * null by default.
     */
    private fun key(a: Int, code: Int, d: InputDevice? = null) = ComposeKeyEvent(KeyEvent(a, code).also { shadowOf(it).setDevice(d) })

    @Test fun contentThenPath() {
        val p = GraphicsPath()
        val b = Brush(Color.BLACK)
        for ((k, t) in listOf(7 to PathOutline(p), 8 to p)) {
            val s = RecordingContentScope()
            // Kind 7 on a path outline and kind 8 on a bare path both draw content first, then
            // fill the path with the brush.
            dl(k, t, b, s)
            assertEquals(listOf(DrawCall("drawContent", listOf()), DrawCall("drawPath", listOf(p, b, 1f, Fill, "SrcOver"))), s.drawContext.canvas().calls)
        }
    }

    @Test fun configListener() {
        val got = mutableListOf<Any>()
        // Kind 10 registers the listener for configuration changes and returns a DisposeAction
        // that unregisters it, so the change after dispose goes unseen.
        val d = dl(10, ContextWrapper(app), ConfigChangeListener { got += it }, fx) as DisposeAction
        val cfg = Configuration()
        app.onConfigurationChanged(cfg)
        d.dispose()
        app.onConfigurationChanged(cfg)
        assertEquals(listOf(cfg), got)
    }

    @Test fun choreographerDrop() {
        val ch = Choreographer.getInstance()
        val got = mutableListOf<Int>()
        val a = FrameAwaiter { got += 1 }
        ch.postFrameCallback(a)
        ch.postFrameCallback(FrameAwaiter { got += 2 })
        // Kind 12 removes awaiter a from the clock's choreographer, so once the frame runs only
        // the second callback has fired.
        dl(12, UiFrameClock(ch), a, null)
        main.idleFor(ofMillis(99))
        assertEquals(listOf(2), got)
    }

    @Test fun insetsListeners() {
        val h = WindowInsetsHolder()
        var asked = 0
        val v = object : View(app) { override fun requestApplyInsets() { asked++ } }
        val w = View(app)
        // Kind 17 registers an insets listener on each view and bumps h.accessCount; the actions
        // are reversed so that w's is disposed first.
        val ds = listOf(dl(17, h, v, fx), dl(17, h, w, fx)).reversed()
        val ins = WindowInsets.Builder().build()
        w.dispatchApplyWindowInsets(ins)
        val seen = mutableListOf<Any?>(h.accessCount, asked, h.insets)
        for (d in ds) {
            (d as DisposeAction).dispose()
            h.insets = null
            v.dispatchApplyWindowInsets(ins)
            seen += h.insets === ins
        }
        // After both registrations the count is 2 and v was never asked for insets. Dispatching to
        // w stores nothing, v's dispatch stores the insets only while its action is live, and the
        // count ends back at 0.
        assertEquals(listOf(2, 0, null, true, false, 0), seen + h.accessCount)
    }

    @Test fun tokenWithTimeout() {
        val got = mutableListOf<Any?>()
        lateinit var s: TokenSession
        s = TokenSession(Handler(app.mainLooper), {
            got.add(listOf(it, s.request, main.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()))
        }, { got += it.javaClass.simpleName })
        // Kind 19 sets the request for token tok and passes the token on while a 2000 ms timeout
        // from the 2-second config is already pending; once that time passes, no error has been
        // recorded.
        dl(19, s, TokenConfig(2.seconds), "tok")
        main.idleFor(ofMillis(2000))
        assertEquals(listOf(listOf("tok", TokenRequest(s.handler, "tok"), 2000L)), got)
        // a request set but never sent is still unanswered when the timeout runs
        s.request = TokenRequest(s.handler, "late")
        // Runnable case 4 on the session reports a TimeoutException to the error callback.
        DispatchRunnable(s, 4).run()
        assertEquals("TimeoutException", got.last())
    }

    @Test fun backClearsSelection() {
        val f = TextFieldState(HandleState.Selection)
        val m = SelectionManager(f)
        // Kind 24 acts only on key code 4 with action 1: the first such event clears the Selection
        // handle to None and returns true, and the repeat finds no selection and returns false.
        // Action 0 or code 5 return false.
        val r = listOf(key(0, 4), key(1, 5), key(1, 4), key(1, 4)).map { dl(24, f, m, it) }
        assertEquals(listOf(false, false, true, false, HandleState.None), r + f.handle)
    }

    @Test fun dpadFocusAndKeyboard() {
        val svc = TextInputService()
        val tf = TextFieldState(inputSession = TextInputSession(svc))
        // Four focus candidates sit at offsets (0, 0), (0, -9), (0, 9) and (9, 0); k resets focus
        // to entry 0 before each key.
        val fo = FocusOwnerImpl(listOf(0f, 0f, 0f, -9f, 0f, 9f, 9f, 0f).chunked(2) { Offset(Offset.pack(it[0], it[1])) })
        fun k(code: Int, a: Int = 0, d: InputDevice? = dev(7), t: TextFieldState = tf) = dl(25, fo.apply { focused = 0 }, t, key(a, code, d))
        // Code 19 moves focus to entry 1, code 20 to entry 2 and code 22 to entry 3, while code 21
        // finds no candidate, returns false and leaves focus on 0.
        assertEquals(listOf(true, 1, true, 2, false, 0, true, 3), listOf(19, 20, 21, 22).flatMap { listOf(k(it), fo.focused) })
        // Each of these returns false: no device, device id -1, a device with source 0x101, action
        // 1, and code 29.
        assertEquals(List(5) { false }, listOf(k(19, d = null), k(19, d = dev(-1)), k(19, d = dev(8, 0x101)), k(19, 1), k(29)))
        assertEquals(true, k(23))
        tf.inputSession!!.open = false
        // After the session closes, code 23 still returns true, as it does for a field with no
        // session, and svc ends up holding one ShowKeyboard command.
        assertEquals(listOf(true, true, listOf(TextInputCommand.ShowKeyboard)), listOf(k(23), k(23, t = TextFieldState()), svc.sent))
    }
}
