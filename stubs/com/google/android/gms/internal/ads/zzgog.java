// Stands in for Google Mobile Ads' obfuscated internal class zzgog (the JCA engine factory for Cipher); zza.zza(transformation) gets a Cipher, as unnamed/CipherThreadLocal uses it.
package com.google.android.gms.internal.ads;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public class zzgog {
    public static final zzgog zza = new zzgog();

    public Object zza(String transformation) throws GeneralSecurityException {
        return Cipher.getInstance(transformation);
    }
}
