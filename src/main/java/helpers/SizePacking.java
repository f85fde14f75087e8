/*
 * Packs two floats' raw bits into one long, width high and height low.
 */
package helpers;

public final class SizePacking {
    private SizePacking() {}

    public static long pack(float width, float height) {
        // Masking stops a negative height's sign-extended bits from overwriting the width half.
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
