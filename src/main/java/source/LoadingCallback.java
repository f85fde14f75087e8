/*
 * Callback that is handed the SequenceLoader requesting more loading.
 */
package source;

public interface LoadingCallback {
    void onContinueLoadingRequested(SequenceLoader loader);
}
