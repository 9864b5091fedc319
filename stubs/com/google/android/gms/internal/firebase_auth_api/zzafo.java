// Stands in for Firebase Auth's obfuscated internal class zzafo, the unknown fields of a lite message: count a, tags b, values c, as unnamed/TextFormatPrinter reads them.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzafo {
    public int a;
    public int[] b = new int[0];
    public Object[] c = new Object[0];
}
