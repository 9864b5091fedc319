/*
 * Forwards measurement API calls to a zzfr service and to the zzhx object that the service returns
 * from zzq. The zzhx object is read once in the constructor and cached, and most methods pass
 * straight through to it. Session-style calls go through the service's zzd object, which is given
 * the current elapsed realtime.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzhx;
import com.google.android.gms.measurement.internal.zzkw;

import java.util.List;
import java.util.Map;

public final class MeasurementProxy extends MeasurementApiBase {

    public final zzfr service;
    public final zzhx analytics;

    public MeasurementProxy(@NonNull zzfr zzfrVar) {
        Preconditions.checkNotNull(zzfrVar);
        this.service = zzfrVar;
        // The zzhx is taken once here and reused, so every later call sees the same instance.
        this.analytics = zzfrVar.zzq();
    }

    @Override
    public final int zza(String str) {
        this.analytics.zzh(str);
        // The return value is a fixed 25 and does not depend on str.
        return 25;
    }

    @Override
    public final long zzb() {
        return this.service.zzv().zzq();
    }

    /**
     * Indexes the typed getters: 0 gives the string value, 1 the long, 2 the double and 3 the int.
     * Any other index, including a negative one, gives the boolean value.
     */
    @Override
    public final Object zzg(int i) {
        if (i == 0) {
            return this.analytics.zzr();
        }
        if (i == 1) {
            return this.analytics.zzm();
        }
        if (i == 2) {
            return this.analytics.zzj();
        }
        if (i == 3) {
            return this.analytics.zzl();
        }
        return this.analytics.zzi();
    }

    @Override
    public final String zzh() {
        return this.analytics.zzo();
    }

    @Override
    public final String zzi() {
        return this.analytics.zzp();
    }

    @Override
    public final String zzj() {
        return this.analytics.zzq();
    }

    @Override
    public final String zzk() {
        return this.analytics.zzo();
    }

    @Override
    public final List zzm(String str, String str2) {
        return this.analytics.zzs(str, str2);
    }

    @Override
    public final Map zzo(String str, String str2, boolean z) {
        return this.analytics.zzu(str, str2, z);
    }

    @Override
    public final void zzp(String str) {
        // The timestamp comes from the service clock at the moment of the call, not from the
        // caller.
        this.service.zzd().zzd(str, this.service.zzav().elapsedRealtime());
    }

    @Override
    public final void zzq(String str, String str2, Bundle bundle) {
        this.service.zzq().zzA(str, str2, bundle);
    }

    @Override
    public final void zzr(String str) {
        this.service.zzd().zze(str, this.service.zzav().elapsedRealtime());
    }

    @Override
    public final void zzs(String str, String str2, Bundle bundle) {
        this.analytics.zzD(str, str2, bundle);
    }

    @Override
    public final void zzt(String str, String str2, Bundle bundle, long j) {
        // The true and false arguments are fixed here. Callers only choose the name, the bundle
        // and the timestamp.
        this.analytics.zzE(str, str2, bundle, true, false, j);
    }

    @Override
    public final void zzu(zzgs zzgsVar) {
        this.analytics.zzJ(zzgsVar);
    }

    @Override
    public final void zzv(Bundle bundle) {
        this.analytics.zzP(bundle);
    }

    @Override
    public final void zzw(zzgr zzgrVar) {
        this.analytics.zzT(zzgrVar);
    }

    @Override
    public final void zzx(zzgs zzgsVar) {
        this.analytics.zzZ(zzgsVar);
    }

    @Override
    public final Boolean getBooleanFlag() {
        return this.analytics.zzi();
    }

    @Override
    public final Double getDoubleFlag() {
        return this.analytics.zzj();
    }

    @Override
    public final Integer getIntFlag() {
        return this.analytics.zzl();
    }

    @Override
    public final Long getLongFlag() {
        return this.analytics.zzm();
    }

    @Override
    public final String getStringFlag() {
        return this.analytics.zzr();
    }

    /**
     * Builds a new map from the zzkw list, keyed by each entry's zzb field. The map is sized to
     * the list's length.
     */
    @Override
    public final Map getUserPropertyMap(boolean z) {
        List<zzkw> properties = this.analytics.zzt(z);
        ArrayMap arrayMap = new ArrayMap(properties.size());
        for (zzkw zzkwVar : properties) {
            Object value = zzkwVar.zza();
            // Entries with a null value are left out, so the map can hold fewer entries than the
            // list.
            if (value != null) {
                arrayMap.put(zzkwVar.zzb, value);
            }
        }
        return arrayMap;
    }
}
