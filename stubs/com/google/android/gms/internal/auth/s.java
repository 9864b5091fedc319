// Stands in for a Play services auth obfuscated protobuf helper whose static value unnamed/Utf8Utils reads while setting up.
package com.google.android.gms.internal.auth;

public final class s {
    public static int a;
}
