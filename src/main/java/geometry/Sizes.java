/*
 * Unpacks a packed size: width from the high 32 bits, height from the low, each read as raw float
 * bits.
 */
package geometry;

public final class Sizes {
    private Sizes() {}

    public static float width(long packedSize) {
        return Float.intBitsToFloat((int) (packedSize >>> 32));
    }

    public static float height(long packedSize) {
        return Float.intBitsToFloat((int) packedSize);
    }
}
