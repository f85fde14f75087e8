/*
 * A package-private class built from an AudioTrack; its constructor stores nothing.
 */
package app.media;

import android.media.AudioTrack;

final class AudioTimestampReader {
    AudioTimestampReader(AudioTrack audioTrack) {
    }
}
