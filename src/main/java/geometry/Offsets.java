package geometry;

public final class Offsets {
    private Offsets() {}

    public static float x(long packedOffset) {
        return Float.intBitsToFloat((int) (packedOffset >>> 32));
    }

    public static float y(long packedOffset) {
        return Float.intBitsToFloat((int) packedOffset);
    }
}
