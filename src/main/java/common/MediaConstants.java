/*
 * Holds a shared UUID constant; the class itself cannot be instantiated.
 */
package common;

import java.util.UUID;

public final class MediaConstants {
    public static final UUID nilUuid = new UUID(0L, 0L);

    private MediaConstants() {}
}
