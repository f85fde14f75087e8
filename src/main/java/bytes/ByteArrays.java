/*
 * Static byte-array helpers: concat joins the given arrays into one new array in argument order,
 * skipping null entries, and subArray copies a range out of one array.
 */
package bytes;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class ByteArrays {
    private ByteArrays() {}

    public static byte[] concat(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            if (array != null) {
                out.writeBytes(array);
            }
        }
        return out.toByteArray();
    }

    public static byte[] subArray(int offset, int length, byte[] array) {
        // Copies bytes from offset up to offset + length; a range running past the array's end is
        // padded with zeros, and a negative length throws IllegalArgumentException.
        return Arrays.copyOfRange(array, offset, offset + length);
    }
}
