// Stand-in for a shrunk Firebase messaging class that no published package holds: a tagged
// event object, sent like analytics.AnalyticsEvent.
package com.google.firebase.messaging;

public class c_2 {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
