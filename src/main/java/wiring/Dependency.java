/*
 * Marker interface with no methods, held as the dependency slot of the transport records.
 */
package wiring;

public interface Dependency {
}
