package analytics;

import java.util.ArrayList;
import java.util.List;

/** Records each event sent, tagged with its code and time, in the order sent. */
public class AnalyticsDispatcher {
    /**
     * Each entry holds the time, code and event at indices 0, 1 and 2; the time is a boxed Long.
     */
    public final List<Object[]> sent = new ArrayList<>();

    public long currentEventTime() {
        return System.currentTimeMillis();
    }

    public void sendEvent(long eventTimeMs, int eventCode, Object event) {
        sent.add(new Object[] {eventTimeMs, eventCode, event});
    }
}
