// Stands in for Google Mobile Ads' obfuscated internal class zzcws, created once by its singleton holder in unnamed/ (type and constructor only).
package com.google.android.gms.internal.ads;

public class zzcws {
}
