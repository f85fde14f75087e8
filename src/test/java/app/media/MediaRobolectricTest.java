/*
 * Drives TaggedWrapper over Android-facing targets under Robolectric: swipe-to-dismiss, audio sink
 * errors posted through a handler, delayed submenu opening on hover, app-bar inset handling,
 * factory constructors and PositionTracker's sampling states. Work posted to the main looper runs
 * only when a test idles it. This lets the handler tests inspect what is queued and when it is due
 * before anything fires.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsEvent;
import android.app.*;
import android.graphics.drawable.ColorDrawable;
import android.media.*;
import android.os.*;
import android.view.View;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import core.EventDispatcher;
import java.time.Duration;
import java.util.*;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import player.*;
import views.WindowInsetsState;

@RunWith(RobolectricTestRunner.class)
public class MediaRobolectricTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Each dismiss callback adds the view's alpha to its left edge. The entries equal the left
     * edges, so alpha is 0 whenever the listener runs.
     */
    private final List<Float> dismissed = new ArrayList<>();

    /**
     * Lays out a 100-pixel-wide view whose layout direction is 1 when rtl is set, and runs the
     * wrapped behaviour on it. perform must return whether the dismiss was allowed. The view's
     * left edge after the swipe is returned.
     */
    private int swipe(int direction, boolean rtl, boolean allowed) {
        View view = new View(context) { public int getLayoutDirection() { return rtl ? 1 : 0; } };
        view.layout(0, 0, 100, 10);
        SwipeDismissBehavior<View> b = new SwipeDismissBehavior<>() {
            public boolean canSwipeDismissView(View v) { return allowed; }
        };
        b.swipeDirection = direction;
        b.listener = v -> dismissed.add(v.getAlpha() + v.getLeft());
        assertEquals(allowed, new TaggedWrapper(b, 0).perform(view));
        return view.getLeft();
    }

    @Test
    public void swipeDismiss() {
        // Direction 1 in left-to-right slides the view to -100 and direction 0 to +100.
        // Right-to-left flips direction 0 to -100. A refused swipe leaves the view at 0 and fires
        // no listener, so only three values are dismissed.
        assertEquals(List.of(-100, 100, -100, 0),
                List.of(swipe(1, false, true), swipe(0, false, true), swipe(0, true, true), swipe(1, false, false)));
        assertEquals(List.of(-100f, 100f, -100f), dismissed);
    }

    @Test
    public void audioSinkError() {
        PlayerImpl pl = new PlayerImpl();
        AudioRenderer r = new AudioRenderer();
        r.eventDispatcher = new EventDispatcher(null, new PlayerListener(pl));
        TaggedWrapper w = new TaggedWrapper(r, 0);
        // This first error comes while the dispatcher has no handler, and the final count shows it
        // never becomes a send. Only the second, raised after a handler is set, is queued.
        w.onAudioSinkError(new Exception());
        r.eventDispatcher.handler = main;
        w.onAudioSinkError(new Exception());
        List<Object[]> sent = pl.analytics.sent;
        assertTrue(sent.isEmpty());
        looper.idle();
        // Both errors are logged under the renderer tag, giving two log entries, but only one
        // analytics send with code 1014 and event 24.
        assertEquals(List.of(1, 1014, 24, 2), List.of(sent.size(), sent.get(0)[1], ((AnalyticsEvent) sent.get(0)[2]).kind,
                ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size()));
    }

    @Test
    public void menuHover() {
        CascadingPopup p = new CascadingPopup();
        p.handler = main;
        MenuModel a = new MenuModel();
        MenuEntry item = new MenuEntry();
        item.subMenu = new MenuModel();
        p.showingMenus.addAll(List.of(new PopupMenuInfo(a), new PopupMenuInfo(new MenuModel())));
        TaggedWrapper w = new TaggedWrapper(p, 0);
        // This failing task at 100 ms must be removed by the first hover. Afterwards the next due
        // time is 200 ms, and idling for 200 ms later would otherwise run it.
        main.postDelayed(() -> fail(), 100);
        w.n(a, item);
        // A hover over an item with a submenu queues the opening 200 ms ahead.
        assertEquals(SystemClock.uptimeMillis() + 200, looper.getNextScheduledTaskTime().toMillis());
        // e drops the pending task, so nothing is left scheduled.
        w.e(a, item);
        assertTrue(looper.getNextScheduledTaskTime().isZero());
        w.n(a, item);
        looper.idleFor(Duration.ofMillis(200));
        // Once the delay passes, the second showing menu is replaced by the item's submenu while
        // the first stays a.
        assertEquals(List.of(a, item.subMenu), List.of(p.showingMenus.get(0).menu, p.showingMenus.get(1).menu));
        // Hovering from a menu that is not among the showing ones schedules nothing.
        w.n(new MenuModel(), item);
        assertTrue(looper.getNextScheduledTaskTime().isZero());
    }

    @Test
    public void appBarInsets() {
        AppBarLayout bar = new AppBarLayout(context);
        TaggedWrapper w = new TaggedWrapper(bar, 0);
        WindowInsetsState insets = new WindowInsetsState(0, 24, 0, 0);
        w.onApplyInsets(bar, insets);
        // Without fitsSystemWindows the insets are not kept.
        assertNull(bar.lastInsets);
        bar.setFitsSystemWindows(true);
        bar.layout(0, 0, 10, 10);
        // With fitsSystemWindows on, the insets are stored and a layout is requested. The bar
        // still skips drawing, as it has no status-bar foreground.
        assertSame(insets, w.onApplyInsets(bar, insets));
        assertTrue(bar.lastInsets == insets && bar.isLayoutRequested() && bar.willNotDraw());
        bar.statusBarForeground = new ColorDrawable();
        bar.layout(0, 0, 10, 10);
        // New insets with equal values keep the stored object and request no layout; the layout
        // call above cleared the earlier request so this is visible.
        w.onApplyInsets(bar, new WindowInsetsState(0, 24, 0, 0));
        assertTrue(bar.lastInsets == insets && !bar.isLayoutRequested() && bar.willNotDraw());
        w.onApplyInsets(bar, new WindowInsetsState(0, 30, 0, 0));
        // With a foreground set, a changed top inset makes the bar draw.
        assertFalse(bar.willNotDraw());
    }

    @Test
    public void constructors() {
        TaggedWrapper anim = TaggedWrapper.createCustomAnimation(context, 1, 2), ctx = new TaggedWrapper(context);
        assertTrue(anim.type == 3 && anim.target instanceof ActivityOptions);
        assertTrue(ctx.type == 25 && ctx.target instanceof support.ContextHelper);
        assertTrue(new TaggedWrapper(11).target instanceof streaming.BoundedKeyMap);
    }

    @Test
    public void positionTracker() {
        PositionTracker t = new PositionTracker(new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM), null);
        // Expected sampleIntervalUs for states 1 to 4: 10 ms, 10 s, 10 s and 500 ms. Index 0 is
        // padding.
        long[] intervals = {0, 10_000, 10_000_000, 10_000_000, 500_000};
        for (int s = 1; s <= 4; s++) {
            t.setState(s);
            assertEquals(intervals[s], t.sampleIntervalUs);
        }
        t.lastSampleTimeUs = t.initialPositionFrames = 9;
        // Nine is written first so the reset below is visible; state 5 is rejected with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> t.setState(5));
        t.setState(0);
        // Returning to state 0 clears the sample time to 0, the initial frame position to -1 and
        // the initial system time to Long.MIN_VALUE + 1. It sets the interval back to 10 ms.
        assertEquals(List.of(0L, -1L, Long.MIN_VALUE + 1, 10_000L),
                List.of(t.lastSampleTimeUs, t.initialPositionFrames, t.initialSystemTimeUs, t.sampleIntervalUs));
    }
}
