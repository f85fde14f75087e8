/*
 * Base for builders whose add returns a builder, so calls chain.
 */
package collect;

public abstract class CollectionBuilder {
    public abstract CollectionBuilder add(Object element);
}
