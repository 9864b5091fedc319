/*
 * Groups an audio track, a timestamp object and three long positions. The AudioTrack constructor
 * pairs the track with a new AudioTimestamp and leaves all three positions at zero. The other
 * constructor stores two ByteBuffers and the given positions as they are, which is why track and
 * timestamp are typed as Object.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(19)
public final class AudioTimestampHolder {

    public  final Object track;
    public  final Object timestamp;
    public  long framePosition;
    public long nanoTime;
    public long deviceTime;

    public AudioTimestampHolder(AudioTrack audioTrack) {
        track = audioTrack;
        timestamp = new AudioTimestamp();
    }

    public AudioTimestampHolder(ByteBuffer trackBuffer, long framePosition, long nanoTime, long deviceTime, ByteBuffer timestampBuffer) {
        track = trackBuffer;
        this.framePosition = framePosition;
        this.nanoTime = nanoTime;
        this.deviceTime = deviceTime;
        timestamp = timestampBuffer;
    }
}
