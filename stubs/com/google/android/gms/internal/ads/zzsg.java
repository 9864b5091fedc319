// Stands in for Google Mobile Ads' obfuscated internal interface zzsg, a media period as unnamed/MediaSourceList releases it (type only).
package com.google.android.gms.internal.ads;

public interface zzsg {
}
