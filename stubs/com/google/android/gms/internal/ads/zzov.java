// Stands in for Google Mobile Ads' obfuscated internal class zzov, the inner part unnamed/ProviderFactory wraps in zzow (type and constructor only).
package com.google.android.gms.internal.ads;

public class zzov {
}
