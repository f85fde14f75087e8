/*
 * Keeps the sampling state for an AudioTrack's playback position. It wraps the track in an
 * AudioTimestampReader and records the track's sample rate and a listener. A state number sets how
 * often the position should be sampled, and the constructor enters state 0, which also clears the
 * tracked values.
 */
package app.media;

import android.media.AudioTrack;

public final class PositionTracker {
    public int state;
    public long initializeSystemTimeUs;
    public long sampleIntervalUs;
    public long lastSampleTimeUs;
    public long initialPositionFrames;
    public long initialSystemTimeUs;
    public final AudioTimestampReader timestampReader;
    public final int sampleRate;
    public final TaggedWrapper listener;

    public PositionTracker(AudioTrack audioTrack, TaggedWrapper listener) {
        this.timestampReader = new AudioTimestampReader(audioTrack);
        sampleRate = audioTrack.getSampleRate();
        this.listener = listener;
        setState(0);
    }

    // Sets a new state and its sampling interval; state 0 also resets the tracked values
    public final void setState(int state) {
        // Intervals are in microseconds: state 1 uses 10 ms, states 2 and 3 use 10 s and state 4
        // uses 500 ms. Any other non-zero state throws, but only after the field has already been
        // assigned.
        this.state = state;
        if (state != 0) {
            if (state != 1) {
                if (state != 2 && state != 3) {
                    if (state != 4) {
                        throw new IllegalStateException();
                    }
                    sampleIntervalUs = 500000L;
                    return;
                }
                sampleIntervalUs = 10000000L;
                return;
            }
            sampleIntervalUs = 10000L;
            return;
        }
        lastSampleTimeUs = 0L;
        initialPositionFrames = -1L;
        initialSystemTimeUs = -9223372036854775807L;
        // Reads the monotonic nanoTime clock and converts to microseconds, so 5,000,000,000 ns
        // becomes 5,000,000 us.
        initializeSystemTimeUs = System.nanoTime() / 1000L;
        sampleIntervalUs = 10000L;
    }
}
