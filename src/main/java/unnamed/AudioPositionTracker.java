/*
 * Reports a playback frame position for an AudioTrack, stretching its 32-bit head counter to 64
 * bits by counting wrap-arounds. setAudioTrack resets all tracking state and must run before
 * getCurrentPositionUs reads the track. When stopTimestamp holds a real time, the position is
 * extrapolated from elapsed time instead.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.SystemClock;

// 音频位置追踪器
public class AudioPositionTracker {

    public long stopTimestamp;
    public long lastPlaybackPosition;
    public long wrapCount;
    public long frameOffset;
    public long durationUs;
    public long passthroughOffset;
    public boolean passthrough;
    public AudioTrack audioTrack;
    public int sampleRate;

    public final long getCurrentPositionUs() {
        long positionUs;
        // The value stored by setAudioTrack means no stop time is set. Otherwise, elapsed
        // microseconds times sampleRate over 1e6 plus frameOffset, capped at durationUs, is used;
        // for example, 500000 µs at 48000 Hz adds 24000.
        if (stopTimestamp != -9223372036854775807L) {
            positionUs = Math.min(durationUs, ((SystemClock.elapsedRealtime() * 1000) - stopTimestamp) * ((long) this.sampleRate) / 1000000 + frameOffset);
        } else {
            int i = audioTrack.getPlayState();
            // PLAYSTATE_STOPPED reports 0 without touching the wrap state.
            if (i == 1) {
                positionUs = 0;
            } else {
                // The mask reads the head as unsigned, so -1 becomes 4294967295.
                long playbackHeadPosition = 4294967295L & ((long) audioTrack.getPlaybackHeadPosition());
                if (passthrough) {
                    // 暂停状态下位置归零时，沿用上次的位置作为偏移
                    if (i == 2 && playbackHeadPosition == 0) {
                        passthroughOffset = lastPlaybackPosition;
                    }
                    playbackHeadPosition += passthroughOffset;
                }

                // For example, with a last value of 4294967290 and a new value of 5, wrapCount
                // becomes 1 and the result is 5 + 2^32.
                if (lastPlaybackPosition > playbackHeadPosition) {
                    // The value must have wrapped around.
                    wrapCount++;
                }
                lastPlaybackPosition = playbackHeadPosition;
                positionUs = playbackHeadPosition + (wrapCount << 32);
            }
        }
        return positionUs;
    }

    public void setAudioTrack(AudioTrack audioTrack, boolean passthrough) {
        this.audioTrack = audioTrack;
        this.passthrough = passthrough;
        stopTimestamp = -9223372036854775807L;
        lastPlaybackPosition = 0;
        wrapCount = 0;
        passthroughOffset = 0;
        if (audioTrack != null) {
            sampleRate = audioTrack.getSampleRate();
        }
    }

    /**
     * Never has a timestamp, so the two accessors below throw whenever they are called.
     */
    public boolean hasTimestamp() {
        return false;
    }

    public long getTimestampPosition() {
        throw new UnsupportedOperationException();
    }

    public long getTimestampNanoTime() {
        throw new UnsupportedOperationException();
    }
}
