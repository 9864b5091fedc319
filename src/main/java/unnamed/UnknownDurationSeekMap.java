/*
 * A zzyx subclass built from two longs plus the header's zzf and zzc, with false as the last
 * argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaab;
import com.google.android.gms.internal.ads.zzyx;

public final class UnknownDurationSeekMap extends zzyx implements TimeSeeker {
    public UnknownDurationSeekMap(long j, long j2, zzaab header) {
        super(j, j2, header.zzf, header.zzc, false);
    }

    @Override
    public final long zzb() {
        // Always returns -1, whatever the constructor values were.
        return -1L;
    }

    @Override
    public final long zzc(long j) {
        // Delegates to the inherited zza with the same argument.
        return zza(j);
    }
}
