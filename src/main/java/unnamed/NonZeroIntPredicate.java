/*
 * Shared predicate that accepts an int when zzamq.zza maps it to a non-zero value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzamq;
import com.google.android.gms.internal.ads.zzgri;

public final class NonZeroIntPredicate implements zzgri {
    public static final zzgri INSTANCE = new NonZeroIntPredicate();

    @Override
    public final boolean zza(int input) {
        return zzamq.zza(input) != 0;
    }
}
