// Stand-in for a shrunk support-library helper class that no published package holds: an int
// as four big-endian bytes (R) and a float clamp (k).
package android.support.v4.media.session;

public final class a_2 {
    private a_2() {}

    public static byte[] R(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static float k(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
