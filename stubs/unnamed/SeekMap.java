// Stands in for ExoPlayer's SeekMap as unnamed/SeekTable implements it.
package unnamed;

import com.google.android.gms.internal.ads.zzaaj;

public interface SeekMap {
    long getDurationUs();

    long getPositionForTimeUs(long timeUs);

    long getStartPosition();

    zzaaj getSeekPoints(long timeUs);

    boolean isSeekable();
}
