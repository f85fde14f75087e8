/*
 * Plain holder for a stream period's pending-prepare count, sample wrappers, track groups and a
 * callback for prepared and continue-loading events.
 */
package streaming;

import source.TrackGroupList;

public class StreamPeriod {
    public int pendingPrepareCount;
    public SampleWrapper[] sampleWrappers;
    public TrackGroupList trackGroups;
    public Callback callback;

    public interface Callback {
        void onPrepared(StreamPeriod period);

        void onContinueLoadingRequested(StreamPeriod period);
    }
}
