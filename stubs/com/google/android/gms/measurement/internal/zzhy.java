// Stands in for Play services measurement's obfuscated internal interface zzhy, the measurement API that unnamed/MeasurementDelegate and MeasurementApiBase implement: the calls of unnamed/MeasurementProxy.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzhy {
    int zza(String name);

    long zzb();

    Object zzg(int index);

    String zzh();

    String zzi();

    String zzj();

    String zzk();

    List zzm(String origin, String name);

    Map zzo(String origin, String key, boolean includeInternal);

    void zzp(String adUnitId);

    void zzq(String origin, String name, Bundle params);

    void zzr(String adUnitId);

    void zzs(String origin, String name, Bundle params);

    void zzt(String origin, String name, Bundle params, long timestamp);

    void zzu(zzgs listener);

    void zzv(Bundle params);

    void zzw(zzgr interceptor);

    void zzx(zzgs listener);
}
