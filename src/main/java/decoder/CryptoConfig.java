/*
 * Marker interface declaring no methods.
 */
package decoder;

public interface CryptoConfig {
}
