/*
 * Marker interface for the loaders passed to LoadingCallback.
 */
package source;

public interface SequenceLoader {
}
