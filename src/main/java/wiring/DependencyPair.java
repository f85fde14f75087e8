/*
 * Mutable pair of untyped objects; both fields start null.
 */
package wiring;

public class DependencyPair {
    public Object first;
    public Object second;
}
