// Stands in for Google Mobile Ads' obfuscated internal class zzfjj, a record of adapter initializations: per-name status (zzb, zzd), overall outcome (zze), the record as text (zzj), as unnamed/AdRequestCallback fills it.
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public class zzfjj {
    private final Map<String, String> statuses = new LinkedHashMap<>();
    private boolean success;

    public void zzb(String name, String status) {
        statuses.put(name, status);
    }

    public void zzd(String name) {
        statuses.put(name, "ok");
    }

    public void zze(boolean success) {
        this.success = success;
    }

    public String zzj() {
        return "success=" + success + " " + statuses;
    }
}
