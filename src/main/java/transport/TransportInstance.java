/*
 * Record pairing a transport config with a dependency, equal when both components are equal.
 */
package transport;

import wiring.Dependency;

public record TransportInstance(TransportConfig config, Dependency dependency) {
}
