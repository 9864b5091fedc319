/*
 * Wraps the platform Spatializer, available from API 32, to decide whether audio with given
 * attributes and format can be spatialized. The handler and listener fields start as null and are
 * not set here.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.internal.ads.zzaf;
import com.google.android.gms.internal.ads.zzen;
import com.google.android.gms.internal.ads.zzk;

@RequiresApi(32)
public final class SpatializerV32 {
    public final boolean immersive;
    public final Spatializer spatializer;
    @Nullable
    public Handler handler;
    @Nullable
    public Spatializer.OnSpatializerStateChangedListener listener;

    public SpatializerV32(Spatializer spatializer) {
        this.spatializer = spatializer;
        // True for any immersive audio level other than 0; it is read once at construction and
        // never refreshed.
        this.immersive = spatializer.getImmersiveAudioLevel() != 0;
    }

    public final boolean canSpatialize(zzk audioAttributes, zzaf format) {
        int channelCount = format.zzz;
        // An audio/eac3-joc format reporting 16 channels is checked as 12, so the channel mask
        // below comes from zzen.zzj(12) rather than zzen.zzj(16).
        if ("audio/eac3-joc".equals(format.zzm) && channelCount == 16) {
            channelCount = 12;
        }
        // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT, and the channel mask comes from the
        // adjusted channel count.
        AudioFormat.Builder channelMask = new AudioFormat.Builder().setEncoding(2).setChannelMask(zzen.zzj(channelCount));
        int sampleRate = format.zzA;
        // A sample rate of -1 is not passed to the builder, which leaves the rate unspecified in
        // the query.
        if (sampleRate != -1) {
            channelMask.setSampleRate(sampleRate);
        }
        return this.spatializer.canBeSpatialized(audioAttributes.zza().zza, channelMask.build());
    }
}
