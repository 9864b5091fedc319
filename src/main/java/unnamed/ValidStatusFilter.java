/*
 * A shared, stateless predicate that accepts the integers 0 through 3 and rejects every other
 * value, negatives included.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgri;

public final class ValidStatusFilter implements zzgri {
    public static final zzgri INSTANCE = new ValidStatusFilter();

    @Override
    public final boolean zza(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
