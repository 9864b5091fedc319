/*
 * Turns an AudioTrack's 32-bit playback head counter into a growing 64-bit frame position and
 * converts frames to microseconds using the track's sample rate. configure must run before any
 * position query: it binds the track, reads the sample rate and resets the wrap and offset state.
 * Each getPlaybackHeadPosition call reads and updates the last raw position, the wrap count and
 * the passthrough offset, so calls share state across time. isStalled compares a caller's frame
 * count against that same position.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzen;
import com.google.android.gms.internal.ads.zzob;

import java.lang.reflect.Method;
import java.util.Objects;

public final class AudioTrackPositionTracker {
    // Marker for an unset time or position.
    private static final long TIME_UNSET = -9223372036854775807L;

    @Nullable
    public AudioTrack audioTrack;
    public int bufferSize;
    public long bufferSizeUs;
    public int channelCount;
    public int encoding;

    @Nullable
    public Method getLatencyMethod;
    public final long[] latencySamples;
    public boolean hasData;
    public boolean hasPendingReset;
    public boolean isPcm;
    public boolean isStopped;
    public long lastPlayheadOffset;
    public long lastPositionUpdateTimeUs;
    public long lastRawPlaybackHeadPosition;
    public long lastRawPlaybackPosition;
    public long lastStopTimeUs;
    public long lastSystemTimeUs;
    public final zzob listener;
    public boolean needsPassthroughWorkaround;
    public int outputPcmFrameSize;
    public long passthroughPositionOffset;
    public float playbackSpeed;
    public long playheadOffset;
    public long playheadWrapCount;

    @Nullable
    public AudioTimestampPoller audioTimestampPoller;
    public long stopPlaybackBaseTimeUs;
    public long stopPlaybackHeadPosition;
    public long stopPositionOffset;
    public long stopTimestampUs;
    public long zeroPositionStartMs;
    public int sampleRate;
    public long latencyOffset;

    public AudioTrackPositionTracker(zzob listener) {
        this.listener = listener;
        try {
            // Looked up by reflection; if the platform lacks the method, the field stays null.
            this.getLatencyMethod = AudioTrack.class.getMethod("getLatency", null);
        } catch (NoSuchMethodException ignored) {
        }
        this.latencySamples = new long[10];
    }

    public final void configure(AudioTrack audioTrack, boolean passthrough, int encoding, int outputPcmFrameSize, int bufferSize) {
        this.audioTrack = audioTrack;
        this.outputPcmFrameSize = outputPcmFrameSize;
        this.bufferSize = bufferSize;
        this.audioTimestampPoller = new AudioTimestampPoller(audioTrack);
        int sampleRate = audioTrack.getSampleRate();
        this.sampleRate = sampleRate;
        // Enabled only for passthrough output with encoding 5 or 6 when zzen.zza is below 23.
        this.needsPassthroughWorkaround = passthrough && zzen.zza < 23 && (encoding == 5 || encoding == 6);
        boolean pcm = zzen.zzV(encoding);
        this.isPcm = pcm;
        // Duration is known only for PCM. For example, 17640 bytes with 4-byte frames is 4410
        // frames, or 100000 us at 44100 Hz; other encodings get the unset marker.
        this.bufferSizeUs = pcm ? framesToDurationUs(bufferSize / outputPcmFrameSize) : TIME_UNSET;
        // Clears state left over from any previously configured track, so positions start from
        // zero.
        this.lastRawPlaybackPosition = 0L;
        this.playheadWrapCount = 0L;
        this.passthroughPositionOffset = 0L;
        this.hasPendingReset = false;
        this.stopTimestampUs = TIME_UNSET;
        this.zeroPositionStartMs = TIME_UNSET;
        this.latencyOffset = 0L;
        this.playheadOffset = 0L;
        this.playbackSpeed = 1.0f;
    }

    public final boolean isStalled(long frames) {
        // True when more frames are given than the head has reached, or, under the passthrough
        // workaround, when the track is paused with the head still at 0.
        if (frames > getPlaybackHeadPosition()) {
            return true;
        }
        if (this.needsPassthroughWorkaround) {
            Objects.requireNonNull(this.audioTrack);
            if (this.audioTrack.getPlayState() == 2 && getPlaybackHeadPosition() == 0) {
                return true;
            }
        }
        return false;
    }

    public final long framesToDurationUs(long frames) {
        // Multiplies before dividing to keep precision: 44100 frames at 44100 Hz gives 1000000 us.
        return (frames * 1000000) / this.sampleRate;
    }

    public final long getPlaybackHeadPosition() {
        Objects.requireNonNull(this.audioTrack);
        long stopTimestamp = this.stopTimestampUs;
        if (stopTimestamp != TIME_UNSET) {
            // After a stop time is recorded, the position is extrapolated from elapsed time and
            // capped at the stop position. For example, 50 ms later at 48000 Hz adds 2400 frames
            // to stopPositionOffset.
            return Math.min(this.stopPlaybackHeadPosition, ((((SystemClock.elapsedRealtime() * 1000) - stopTimestamp) * this.sampleRate) / 1000000) + this.stopPositionOffset);
        }
        int playState = this.audioTrack.getPlayState();
        // State 1 is AudioTrack's stopped state, which always reports position 0.
        if (playState == 1) {
            return 0L;
        }
        // The platform returns a signed int; the mask reads it as unsigned, from 0 to 4294967295.
        long playbackHeadPosition = this.audioTrack.getPlaybackHeadPosition() & 4294967295L;
        if (this.needsPassthroughWorkaround) {
            if (playState == 2 && playbackHeadPosition == 0) {
                // A paused track reading 0 keeps counting from the last raw position instead of
                // restarting.
                this.passthroughPositionOffset = this.lastRawPlaybackPosition;
            }
            playbackHeadPosition += this.passthroughPositionOffset;
        }
        if (zzen.zza <= 29) {
            // While playing, a zero reading after a positive one is treated as a glitch: the last
            // raw position is returned, and the time the zeros began is kept until a nonzero
            // reading clears it.
            if (playbackHeadPosition == 0 && this.lastRawPlaybackPosition > 0 && playState == 3) {
                if (this.zeroPositionStartMs == TIME_UNSET) {
                    this.zeroPositionStartMs = SystemClock.elapsedRealtime();
                }
                return this.lastRawPlaybackPosition;
            }
            this.zeroPositionStartMs = TIME_UNSET;
        }
        // A drop in the raw counter means it wrapped past 32 bits. For example, last 4294967290
        // and now 5 makes the wrap count 1, so the result is 5 + 4294967296.
        if (this.lastRawPlaybackPosition > playbackHeadPosition) {
            this.playheadWrapCount++;
        }
        this.lastRawPlaybackPosition = playbackHeadPosition;
        return playbackHeadPosition + (this.playheadWrapCount << 32);
    }
}
