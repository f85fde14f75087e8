/*
 * Insertion-ordered map of arbitrary keys and values, obtained through create.
 */
package collect;

import java.util.LinkedHashMap;

public final class CompactMap extends LinkedHashMap<Object, Object> {
    public static CompactMap create() {
        return new CompactMap();
    }
}
