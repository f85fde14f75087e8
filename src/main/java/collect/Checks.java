/*
 * Argument guards: checkEntryNotNull throws NullPointerException naming both parts when either is
 * null, and checkNonNegative returns its value, so checkNonNegative(0, "n") gives 0 while -1
 * throws IllegalArgumentException.
 */
package collect;

public final class Checks {
    private Checks() {}

    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("null in entry: " + key + "=" + value);
        }
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
