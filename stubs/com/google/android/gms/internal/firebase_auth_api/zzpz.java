// Stands in for Firebase Auth's obfuscated internal class zzpz (the JCA engine factory for Cipher); zza.zza(transformation) gets a Cipher, as unnamed/CipherThreadLocal uses it.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public class zzpz {
    public static final zzpz zza = new zzpz();

    public Object zza(String transformation) throws GeneralSecurityException {
        return Cipher.getInstance(transformation);
    }
}
