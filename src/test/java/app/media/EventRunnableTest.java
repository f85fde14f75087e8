/*
 * Checks that running an EventRunnable records one analytics send through the EventDispatcher,
 * PlayerListener and PlayerImpl chain, with a code and event kind picked by the runnable's kind,
 * and that each constructor fixes its kind. Each check reads only the newest entry of
 * player.analytics.sent, so runnables are run and checked one at a time.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsEvent;
import com.google.firebase.messaging.c_2;
import common.TrackFormat;
import core.EventDispatcher;
import java.util.List;
import org.junit.Test;
import player.PlayerImpl;
import player.PlayerListener;
import player.ReuseEvaluation;

public class EventRunnableTest {
    private final PlayerImpl player = new PlayerImpl();
    private final EventDispatcher dispatcher = new EventDispatcher(null, new PlayerListener(player));

    /**
     * Runs the runnable on the calling thread and returns the last recorded send, whose element 1
     * is the code and element 2 the event object; it throws if nothing was ever sent.
     */
    private Object[] lastSent(Runnable runnable) {
        runnable.run();
        List<Object[]> sent = player.analytics.sent;
        return sent.get(sent.size() - 1);
    }

    private void assertSends(int code, int eventKind, Runnable runnable) {
        Object[] sent = lastSent(runnable);
        assertEquals(code, sent[1]);
        assertEquals(eventKind, ((AnalyticsEvent) sent[2]).kind);
    }

    @Test
    public void eachKindSendsItsCodeAndEvent() {
        // Rows read {kind, expected code, expected event kind}. Kind 2 is left out because its
        // event is a c_2, not an AnalyticsEvent, and it is checked on its own below.
        int[][] expected = {{0, 1029, 5}, {1, 1031, 28}, {3, 1012, 29}, {4, 1007, 10}, {5, 1014, 24},
            {6, 1009, 20}, {7, 1010, 11}, {8, 1011, 25}, {9, 1032, 26}};
        for (int[] row : expected) {
            assertSends(row[1], row[2], new EventRunnable(dispatcher, null, row[0]));
        }
        // A kind outside the table, such as -1, gets the same code 1032 and event 26 as kind 9.
        assertSends(1032, 26, new EventRunnable(dispatcher, null, -1));
        Object[] decoder = lastSent(new EventRunnable(dispatcher, null, 2));
        assertEquals(1008, decoder[1]);
        assertEquals(22, ((c_2) decoder[2]).kind);
    }

    @Test
    public void eachConstructorFixesItsKind() {
        assertEquals(8, new EventRunnable(dispatcher, 1, 2L, 3L).kind);
        assertEquals(2, new EventRunnable(dispatcher, "decoder", 2L, 3L).kind);
        assertEquals(7, new EventRunnable(dispatcher, 5L).kind);
        assertEquals(6, new EventRunnable(dispatcher, new TrackFormat(), new ReuseEvaluation()).kind);
        assertTrue(new EventRunnable(dispatcher, null, 4).owner == dispatcher);
    }
}
