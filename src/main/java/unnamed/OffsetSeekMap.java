/*
 * Wraps another zzaal: zze and zzh pass straight through, while zzg takes the delegate's result
 * and rebuilds both of its zzaam entries with offset.c added to their zzc value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaaj;
import com.google.android.gms.internal.ads.zzaal;
import com.google.android.gms.internal.ads.zzaam;
import com.google.android.gms.internal.ads.zzacb;

public final class OffsetSeekMap implements zzaal {

    public final zzacb offset;
    public final zzaal delegate;

    public OffsetSeekMap(zzacb offset, zzaal delegate) {
        this.offset = offset;
        this.delegate = delegate;
    }

    @Override
    public final long zze() {
        return delegate.zze();
    }

    @Override
    public final zzaaj zzg(long timeUs) {
        zzaaj seekPoints = delegate.zzg(timeUs);
        // Only zzc is shifted; each zzb is copied unchanged, and the delegate's object is not
        // modified.
        return new zzaaj(
                new zzaam(seekPoints.zza.zzb, seekPoints.zza.zzc + offset.c),
                new zzaam(seekPoints.zzb.zzb, seekPoints.zzb.zzc + offset.c));
    }

    @Override
    public final boolean zzh() {
        return delegate.zzh();
    }
}
