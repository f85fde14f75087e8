/*
 * Immutable record bundling four time sources, two schedulers and one dependency, with generated
 * accessors and value equality.
 */
package transport;

import timing.TimeSource;
import wiring.Dependency;

public record RuntimeCore(TimeSource first, TimeSource second, TimeSource third, TimeSource fourth,
        TransportScheduler scheduler, TransportScheduler secondScheduler, Dependency dependency) {
}
