/*
 * Returns the first string when it is non-null, otherwise the fallback, which may itself be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbjn;

public final class NullCoalescer extends zzbjn {

    @Override
    public final String zza(@Nullable String nullableString, String fallback) {
        return nullableString != null ? nullableString : fallback;
    }
}
