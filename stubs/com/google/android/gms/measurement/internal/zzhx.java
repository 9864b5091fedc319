// Stands in for Play services measurement's obfuscated internal class zzhx (the analytics event logger); only the calls of unnamed/AnalyticsErrorListener, MeasurementEventTask and MeasurementProxy. Nothing is measured here: events, consent changes and listeners are dropped, and there are no ids, flags or user properties.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class zzhx {
    public zzfr zzt;

    public static void i(zzhx logger, zzai consent, zzai previousConsent) {
    }

    public static void j(zzhx logger, zzai consent, int sessionNumber, long elapsedTime, boolean changed, boolean foreground) {
    }

    public void c(long timestamp, boolean reset) {
    }

    public void e(zzai consent) {
    }

    public void zzh(String name) {
    }

    public Boolean zzi() {
        return null;
    }

    public Double zzj() {
        return null;
    }

    public Integer zzl() {
        return null;
    }

    public Long zzm() {
        return null;
    }

    public String zzo() {
        return null;
    }

    public String zzp() {
        return null;
    }

    public String zzq() {
        return null;
    }

    public String zzr() {
        return null;
    }

    public List zzs(String origin, String name) {
        return Collections.emptyList();
    }

    public List<zzkw> zzt(boolean includeInternal) {
        return Collections.emptyList();
    }

    public Map zzu(String origin, String key, boolean includeInternal) {
        return Collections.emptyMap();
    }

    public void zzA(String origin, String name, Bundle params) {
    }

    public void zzD(String origin, String name, Bundle params) {
    }

    public void zzE(String origin, String name, Bundle params, boolean fromApp, boolean checkConsent, long timestamp) {
    }

    public void zzF(String origin, String name, Bundle params, String appId) {
    }

    public void zzJ(zzgs listener) {
    }

    public void zzP(Bundle params) {
    }

    public void zzT(zzgr interceptor) {
    }

    public void zzZ(zzgs listener) {
    }
}
