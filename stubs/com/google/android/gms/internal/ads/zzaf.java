// Stands in for Google Mobile Ads' obfuscated internal class zzaf, held by unnamed/ChunkedBuffer (type only).
package com.google.android.gms.internal.ads;

public class zzaf {
}
