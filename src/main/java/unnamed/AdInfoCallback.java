/*
 * Overrides the zze error callback of zzcx: a non-null error has its zzb value passed, with the
 * stored context and both flags true, to the helper's zzi.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzcx;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.zzaw;

public final class AdInfoCallback extends zzcx {
    public final Context context;
    public final zzaw adHelper;

    public AdInfoCallback(zzaw adHelper , Context context) {
        this.adHelper = adHelper;
        this.context = context;
    }

    @Override
    public final void zze( @Nullable zze error) {
        // A null error returns early, so the helper is never called without an error.
        if (error == null){
            return;
        }
        adHelper.zzi(context , error.zzb , true , true);
    }
}
