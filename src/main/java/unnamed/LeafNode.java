/*
 * A terminal node of a zzfvc structure that only carries a count.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfvc;

import java.util.Comparator;

public final class LeafNode extends zzfvc {

    public final int count;

    public LeafNode(int i) {
        this.count = i;
    }

    @Override // com.google.android.gms.internal.ads.zzfvc
    public final int zza() {
        return this.count;
    }

    /**
     * Every transforming method returns this same instance whatever its arguments, so the node
     * stays unchanged.
     */
    @Override // com.google.android.gms.internal.ads.zzfvc
    public final zzfvc zzb(int i, int i2) {
        return this;
    }

    @Override // com.google.android.gms.internal.ads.zzfvc
    public final zzfvc zzc(Object obj, Object obj2, Comparator comparator) {
        return this;
    }

    @Override // com.google.android.gms.internal.ads.zzfvc
    public final zzfvc zzd(boolean z, boolean z2) {
        return this;
    }

    @Override // com.google.android.gms.internal.ads.zzfvc
    public final zzfvc zze(boolean z, boolean z2) {
        return this;
    }
}
