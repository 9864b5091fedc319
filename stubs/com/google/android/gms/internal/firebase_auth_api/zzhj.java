// Stands in for Firebase Auth's obfuscated internal class zzhj (tink's Util); zzb turns a printable-ASCII type URL into bytes, as unnamed/HmacKeyTemplates and TinkAesCmacKeys call it.
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.charset.StandardCharsets;

public final class zzhj {
    public static zzqv zzb(String s) {
        return zzqv.zzb(s.getBytes(StandardCharsets.US_ASCII));
    }
}
