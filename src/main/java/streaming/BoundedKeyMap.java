/*
 * LinkedHashMap exposing the constructor whose accessOrder flag orders iteration by access rather
 * than insertion.
 */
package streaming;

import java.util.LinkedHashMap;

public class BoundedKeyMap extends LinkedHashMap<Object, Object> {
    public BoundedKeyMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
