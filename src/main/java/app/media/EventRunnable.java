/*
 * Work item that reports one player event to analytics when a handler runs it. Each instance
 * stores its owning EventDispatcher and a numeric kind. run() follows owner.listener, which must
 * be a PlayerListener, to the player's AnalyticsDispatcher and sends the event code and event
 * object paired with that kind, stamped with the dispatcher's current event time. The typed
 * constructors fix the kind by which overload is called. The three-argument one takes the kind
 * directly, as onAudioSinkError does with kind 5.
 */
package app.media;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;
import common.TrackFormat;
import core.EventDispatcher;
import player.PlayerListener;
import player.ReuseEvaluation;

public final class EventRunnable implements Runnable {
    public final EventDispatcher owner;
    /**
     * Selects the branch in run(); kinds 0 to 8 have their own branches and any other value goes
     * to the default branch.
     */
    public final int kind;

    /**
     * Each typed overload sets a fixed kind: this one 8, the decoder-name one 2, the
     * single-position one 7 and the format one 6.
     */
    public EventRunnable(EventDispatcher owner, int event, long streamStartPositionMs, long expectedPositionMs) {
        this.kind = 8;
        this.owner = owner;
    }

    public EventRunnable(EventDispatcher owner, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.kind = 2;
        this.owner = owner;
    }

    /**
     * The caller picks the kind here, so any int is accepted, and values outside 0 to 8 send the
     * default event.
     */
    public EventRunnable(EventDispatcher owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public EventRunnable(EventDispatcher eventDispatcher, long streamStartPositionMs) {
        this.kind = 7;
        this.owner = eventDispatcher;
    }

    public EventRunnable(EventDispatcher eventDispatcher, TrackFormat videoFormat, ReuseEvaluation decoderReuseEvaluation) {
        this.kind = 6;
        this.owner = eventDispatcher;
    }

    @Override
    public final void run() {
        EventDispatcher eventDispatcher = this.owner;
        // Every branch repeats the same cast of owner.listener, so a listener that is not a
        // PlayerListener throws ClassCastException when the runnable runs, not when it is created.
        switch (kind) {
            case 0: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1029, new AnalyticsEvent(5));
                return;
            }
            case 1: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1031, new AnalyticsEvent(28));
                return;
            }
            case 2: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1008, new com.google.firebase.messaging.c_2(22));
                return;
            }
            case 3: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1012, new AnalyticsEvent(29));
                return;
            }
            case 4: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1007, new AnalyticsEvent(10));
                return;
            }
            case 5: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1014, new AnalyticsEvent(24));
                return;
            }
            case 6: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1009, new AnalyticsEvent(20));
                return;
            }
            case 7: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1010, new AnalyticsEvent(11));
                return;
            }
            case 8: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1011, new AnalyticsEvent(25));
                return;
            }
            // Reached for every kind other than 0 to 8, including negative values.
            default: {
                AnalyticsDispatcher dispatcher = ((PlayerListener) eventDispatcher.listener).player.analytics;
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1032, new AnalyticsEvent(26));
                return;
            }
        }
    }
}
