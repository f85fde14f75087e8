/*
 * Pairs an Android Handler with an untyped listener; both public fields can be reassigned after
 * construction.
 */
package core;

import android.os.Handler;

public class EventDispatcher {
    public Handler handler;
    public Object listener;

    public EventDispatcher(Handler handler, Object listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
