/*
 * Marker interface with no methods, typing the schedulers held by the runtime record.
 */
package transport;

public interface TransportScheduler {
}
