/*
 * Fixed list of track groups; the varargs array is cloned, so later writes to the caller's array
 * do not show through.
 */
package source;

import common.MediaTrackGroup;

public final class TrackGroupList {
    public final int length;
    private final MediaTrackGroup[] groups;

    public TrackGroupList(MediaTrackGroup... groups) {
        this.groups = groups.clone();
        length = groups.length;
    }

    public MediaTrackGroup get(int index) {
        return groups[index];
    }
}
