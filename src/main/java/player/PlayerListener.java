/*
 * Keeps a final reference to the PlayerImpl given at construction.
 */
package player;

public class PlayerListener {
    public final PlayerImpl player;

    public PlayerListener(PlayerImpl player) {
        this.player = player;
    }
}
