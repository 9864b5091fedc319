/*
 * Accepts only the values 0 and 1 through zza, and is shared as one static instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgri;

public final class ValidIntVerifier implements zzgri {
    public static final zzgri INSTANCE = new ValidIntVerifier();

    @Override
    public final boolean zza(int value) {
        return value == 0 || value == 1;
    }
}
