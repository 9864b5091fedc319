/*
 * A zzji that can route calls to an optional inner zzji and always keeps a zzkg fallback built
 * from the source.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzby;
import com.google.android.gms.internal.ads.zzde;
import com.google.android.gms.internal.ads.zzgx;
import com.google.android.gms.internal.ads.zzji;
import com.google.android.gms.internal.ads.zzka;
import com.google.android.gms.internal.ads.zzkg;

public final class SwitchingSampleReader implements zzji {
    public final zzgx allocator;
    @Nullable
    public zzka pendingSource;
    public boolean readingEncrypted;
    public boolean started;
    public final zzkg fallback;
    @Nullable
    public zzji trackOutput;

    public SwitchingSampleReader(zzgx allocator, zzde source) {
        this.allocator = allocator;
        this.fallback = new zzkg(source);
        // Starts with readingEncrypted set to true, while started stays false.
        this.readingEncrypted = true;
    }

    @Override
    public final long zza() {
        throw null;
    }

    @Override
    public final void zzg(zzby zzbyVar) {
        // When an inner output is set, it receives the value first, and the fallback then gets
        // what the inner output reports through zzc instead of the original argument. Without an
        // inner output, the fallback gets the argument unchanged.
        zzji output = this.trackOutput;
        if (output != null) {
            output.zzg(zzbyVar);
            zzbyVar = this.trackOutput.zzc();
        }
        this.fallback.zzg(zzbyVar);
    }

    @Override
    public final zzby zzc() {
        zzji output = this.trackOutput;
        // The inner output takes precedence over the fallback whenever it is set.
        return output != null ? output.zzc() : this.fallback.zzc();
    }
}
