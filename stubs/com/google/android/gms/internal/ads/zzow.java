// Stands in for Google Mobile Ads' obfuscated internal class zzow, the default unnamed/ProviderFactory, built around a zzov.
package com.google.android.gms.internal.ads;

public class zzow implements unnamed.ProviderFactory {
    public final zzov inner;

    public zzow(zzov inner) {
        this.inner = inner;
    }
}
