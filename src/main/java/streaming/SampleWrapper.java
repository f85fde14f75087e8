/*
 * Holds track groups; assertPrepared throws IllegalStateException while they are still null.
 */
package streaming;

import source.TrackGroupList;

public class SampleWrapper {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException("not prepared");
        }
    }
}
