/*
 * Contract for locating media segments by number or by time within a period: counts, start times,
 * durations, URLs and first numbers. Times and durations are microseconds, and the availability
 * queries also take the current time as Unix microseconds.
 */
package segments;

import manifest.SegmentUri;

public interface SegmentIndex {
    long segmentCount(long periodDurationUs);

    long availableSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    long segmentTimeUs(long segmentNum);

    long segmentDurationUs(long segmentNum, long periodDurationUs);

    long segmentNum(long timeUs, long periodDurationUs);

    long nextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs);

    SegmentUri segmentUrl(long segmentNum);

    long firstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs);

    long firstSegmentNum();

    boolean isExplicit();
}
