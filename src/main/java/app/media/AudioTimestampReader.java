package app.media;

import android.media.AudioTrack;

final class AudioTimestampReader {
    final AudioTrack audioTrack;

    AudioTimestampReader(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
