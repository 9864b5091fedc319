// Stands in for Google Mobile Ads' obfuscated internal class zzkg (a standalone media clock); the playback parameters it keeps (zzg sets, zzc reads), as unnamed/SwitchingSampleReader uses it.
package com.google.android.gms.internal.ads;

public class zzkg {
    private zzby parameters;

    public zzkg(zzde clock) {
    }

    public zzby zzc() {
        return parameters;
    }

    public void zzg(zzby parameters) {
        this.parameters = parameters;
    }
}
