/*
 * Holds no entries: zzb and zzc report zero, zza returns -1 for any object, and zzd and zze throw
 * IndexOutOfBoundsException for every index.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzatf;
import com.google.android.gms.internal.ads.zzatg;
import com.google.android.gms.internal.ads.zzath;

public final class EmptyTimeline extends zzath {
    @Override
    public final int zza(Object object) {
        return -1;
    }

    @Override
    public final int zzb() {
        return 0;
    }

    @Override
    public final int zzc() {
        return 0;
    }

    @Override
    public final zzatf zzd(int index, zzatf period, boolean flag) {
        // With a count of zero, no index is in range.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final zzatg zze(int index, zzatg timelineWindow, boolean flag, long offset) {
        throw new IndexOutOfBoundsException();
    }
}
