// Stands in for protobuf's UnsafeUtil as Play services auth's obfuscated copy names it (unnamed/Utf8Utils): no Unsafe array or buffer access is used here.
package com.google.android.gms.internal.auth;

public final class c0 {
    public static final boolean d = false;
    public static final boolean e = false;
}
