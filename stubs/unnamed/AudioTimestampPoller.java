// Stands in for the ads SDK's copy of ExoPlayer's AudioTimestampPoller, as unnamed/AudioTrackPositionTracker creates one per AudioTrack (only the constructor is used).
package unnamed;

import android.media.AudioTrack;

public final class AudioTimestampPoller {
    public final AudioTrack audioTrack;

    public AudioTimestampPoller(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}
