/*
 * Owns one AnalyticsDispatcher created together with the player.
 */
package player;

import analytics.AnalyticsDispatcher;

public class PlayerImpl {
    public final AnalyticsDispatcher analytics = new AnalyticsDispatcher();
}
