/*
 * Collects elements in order into a public ArrayList presized to the expected count, returning
 * itself from add so calls chain.
 */
package collect;

import java.util.ArrayList;
import java.util.List;

public final class ListBuilder extends CollectionBuilder {
    public final List<Object> items;

    public ListBuilder(int expectedSize) {
        // A negative expectedSize makes the ArrayList constructor throw.
        items = new ArrayList<>(expectedSize);
    }

    @Override
    public ListBuilder add(Object element) {
        items.add(element);
        return this;
    }
}
