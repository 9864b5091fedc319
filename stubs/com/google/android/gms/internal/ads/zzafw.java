// Stands in for Google Mobile Ads' obfuscated internal class zzafw, held by unnamed/ChunkedBuffer (type only).
package com.google.android.gms.internal.ads;

public class zzafw {
}
