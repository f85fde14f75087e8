/*
 * Empty class whose instances carry no configuration state of their own.
 */
package transport;

public class TransportConfig {
}
