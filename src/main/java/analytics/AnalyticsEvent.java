/*
 * Holds one analytics event's kind as an int set at construction.
 */
package analytics;

public class AnalyticsEvent {
    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }
}
