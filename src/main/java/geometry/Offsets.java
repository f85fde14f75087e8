/*
 * Reads x and y from a packed offset, using the same bit layout as a packed size.
 */
package geometry;

public final class Offsets {
    private Offsets() {}

    public static float x(long packedOffset) {
        return Sizes.width(packedOffset);
    }

    public static float y(long packedOffset) {
        return Sizes.height(packedOffset);
    }
}
