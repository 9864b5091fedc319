/*
 * Pushes two values from an ad configuration into the held zzceu, each with the held context; the
 * zzbE callback does nothing. zzb first checks the nested zzb.zzb.zzd value and returns before
 * either call when it is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcbc;
import com.google.android.gms.internal.ads.zzceu;
import com.google.android.gms.internal.ads.zzdfv;
import com.google.android.gms.internal.ads.zzfdw;

public final class AdTrackingHandler implements zzdfv {
    public final Context context;
    public final zzceu adManager;

    public AdTrackingHandler(Context context, zzceu adManager) {
        this.context = context;
        this.adManager = adManager;
    }

    @Override
    public final void zzb(zzfdw adConfig) {
        if (TextUtils.isEmpty(adConfig.zzb.zzb.zzd)) {
            return;
        }
        // zzp runs before zzl; the first call takes zza.zza.zzd, which is not checked here, and
        // the second takes the value checked above.
        this.adManager.zzp(this.context, adConfig.zza.zza.zzd);
        this.adManager.zzl(this.context, adConfig.zzb.zzb.zzd);
    }

    @Override
    public final void zzbE(zzcbc adInfo) {
    }
}
