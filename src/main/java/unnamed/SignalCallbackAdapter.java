/*
 * Turns the several ways a signal request can end into at most one error report to callback. zza,
 * zzb and zzc share the completed flag and are synchronized. Only the first of them to run builds
 * a zze and passes it to notifyListener, and later calls do nothing. zzd ignores the flag and
 * forwards null to callback.zzd every time it is called.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzbiu;
import com.google.android.gms.internal.ads.zzbjc;
import com.google.android.gms.internal.ads.zzchh;
import com.google.android.gms.internal.ads.zzdej;
import com.google.android.gms.internal.ads.zzehf;
import com.google.android.gms.internal.ads.zzehg;
import com.google.android.gms.internal.ads.zzemb;

public final class SignalCallbackAdapter implements zzdej {
	public boolean completed;
	public final zzehf request;
	public final zzchh callback;

	public SignalCallbackAdapter(zzemb unused, zzehf request, zzchh callback) {
        this.request = request;
        this.callback = callback;
        this.completed = false;
	}

	public final synchronized void notifyListener(zze adError) {
		zzbiu zzbiu = zzbjc.zzeB;
		int i = 1;
		// The code wrapped with the error is 3 when the flag zzbjc.zzeB reads true, and 1
		// otherwise.
		if (true == ((Boolean) zzay.zzc().zzb(zzbiu)).booleanValue()) {
            i = 3;
		}
        this.callback.zze(new zzehg(i, adError));
	}

	@Override
	public final synchronized void zza(int i) {
        if (!this.completed) {
            this.completed = true;
            // With only a code available, the message comes from zzemb.a applied to request.zza
            // and that code.
            zze adError = new zze(i, zzemb.a(this.request.zza, i), "undefined", null, null);
            notifyListener(adError);
        }
	}

	@Override
	public final synchronized void zzb(zze zze) {
        if (!this.completed) {
            this.completed = true;
            notifyListener(zze);
        }
	}

	@Override
	public final synchronized void zzc(int zzd, @Nullable String str) {
        if (!this.completed) {
            this.completed = true;
			if (str == null) {
                // A null message is filled in the same way zza builds one.
                str = zzemb.a(this.request.zza, zzd);
			}
            notifyListener(new zze(zzd, str, "undefined", null, null));
        }
	}

	@Override
	public final synchronized void zzd() {
        this.callback.zzd(null);
	}
}
