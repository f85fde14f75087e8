/*
 * Holds a mutable, untyped headers reference, null until assigned.
 */
package protocol;

public class HeaderMapBuilder {
    public Object headers;
}
