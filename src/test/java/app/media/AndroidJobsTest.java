package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsEvent;
import android.app.ActivityOptions;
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
import protocol.HeaderMapBuilder;
import streaming.BoundedKeyMap;
import support.ContextHelper;
import views.WindowInsetsState;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Float> dismissed = new ArrayList<>();

    private int swipe(int direction, boolean rtl, boolean allowed) {
        View view = new View(context) {
            public int getLayoutDirection() {
                return rtl ? 1 : 0;
            }
        };
        view.layout(0, 0, 100, 10);
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>() {
            public boolean canSwipeDismissView(View v) {
                return allowed;
            }
        };
        behavior.swipeDirection = direction;
        behavior.listener = v -> dismissed.add(v.getAlpha() + v.getLeft());
        assertEquals(allowed, new TaggedWrapper(behavior, 0).perform(view));
        return view.getLeft();
    }

    @Test
    public void swipeDismiss() {
        assertEquals(List.of(-100, 100, -100, 0),
                List.of(swipe(1, false, true), swipe(0, false, true), swipe(0, true, true), swipe(1, false, false)));
        assertEquals(List.of(-100f, 100f, -100f), dismissed);
    }

    private List<Object[]> sinkError(Handler handler) {
        PlayerImpl player = new PlayerImpl();
        AudioRenderer renderer = new AudioRenderer();
        renderer.eventDispatcher = new EventDispatcher(handler, new PlayerListener(player));
        Exception error = new Exception();
        new TaggedWrapper(renderer, 0).onAudioSinkError(error);
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("MediaCodecAudioRenderer").get(0);
        ShadowLog.reset();
        assertEquals(List.of("Audio sink error", error), List.of(log.msg, log.throwable));
        looper.idle();
        return player.analytics.sent;
    }

    @Test
    public void audioSinkErrorIsLoggedThenPostedAsEvent1014() {
        Object[] sent = sinkError(main).get(0);
        assertEquals(List.of(1014, 24), List.of(sent[1], ((AnalyticsEvent) sent[2]).kind));
        assertTrue(sinkError(null).isEmpty());
    }

    @Test
    public void menuHoverSchedulesAndExitCancels() {
        CascadingPopup popup = new CascadingPopup();
        popup.handler = main;
        MenuModel a = new MenuModel();
        MenuEntry item = new MenuEntry();
        item.subMenu = new MenuModel();
        popup.showingMenus.addAll(List.of(new PopupMenuInfo(a), new PopupMenuInfo(new MenuModel())));
        TaggedWrapper w = new TaggedWrapper(popup, 0);
        main.postDelayed(() -> fail(), 100);
        w.n(a, item);
        assertEquals(SystemClock.uptimeMillis() + 200, looper.getNextScheduledTaskTime().toMillis());
        w.e(a, item);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        w.n(a, item);
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(List.of(a, item.subMenu), List.of(popup.showingMenus.get(0).menu, popup.showingMenus.get(1).menu));
        w.n(new MenuModel(), item);
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void appBarInsetsStoredWhenFittingAndRelayoutOnlyOnChange() {
        AppBarLayout bar = new AppBarLayout(context);
        bar.setFitsSystemWindows(true);
        bar.layout(0, 0, 10, 10);
        WindowInsetsState insets = new WindowInsetsState(0, 24, 0, 0);
        TaggedWrapper w = new TaggedWrapper(bar, 0);
        assertSame(insets, w.onApplyInsets(bar, insets));
        assertTrue(bar.lastInsets == insets && bar.isLayoutRequested() && bar.willNotDraw());
        bar.statusBarForeground = new ColorDrawable();
        bar.layout(0, 0, 10, 10);
        w.onApplyInsets(bar, new WindowInsetsState(0, 24, 0, 0));
        assertTrue(bar.lastInsets == insets && !bar.isLayoutRequested() && bar.willNotDraw());
        w.onApplyInsets(bar, new WindowInsetsState(0, 30, 0, 0));
        assertFalse(bar.willNotDraw());
        bar.setFitsSystemWindows(false);
        w.onApplyInsets(bar, insets);
        assertNull(bar.lastInsets);
    }

    @Test
    public void constructorsPickTypeAndTarget() {
        TaggedWrapper animation = TaggedWrapper.createCustomAnimation(context, 1, 2), helper = new TaggedWrapper(context);
        assertTrue(animation.type == 3 && animation.target instanceof ActivityOptions);
        assertTrue(helper.type == 25 && helper.target instanceof ContextHelper);
        assertTrue(new TaggedWrapper(11).target instanceof BoundedKeyMap);
        assertSame(Collections.EMPTY_SET, new TaggedWrapper(22).target);
        assertNull(((HeaderMapBuilder) new TaggedWrapper(28).target).headers);
    }

    @Test
    public void positionTrackerStates() {
        PositionTracker t = new PositionTracker(new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM), null);
        assertEquals(44100, t.sampleRate);
        long[] intervals = {10_000, 10_000, 10_000_000, 10_000_000, 500_000};
        for (int state = 1; state <= 4; state++) {
            t.setState(state);
            t.lastSampleTimeUs = t.initialPositionFrames = state;
            assertEquals(intervals[state], t.sampleIntervalUs);
        }
        assertThrows(IllegalStateException.class, () -> t.setState(5));
        assertEquals(List.of(5, 500_000L), List.of(t.state, t.sampleIntervalUs));
        t.setState(0);
        assertEquals(List.of(0L, -1L, Long.MIN_VALUE + 1, 10_000L),
                List.of(t.lastSampleTimeUs, t.initialPositionFrames, t.initialSystemTimeUs, t.sampleIntervalUs));
    }
}
