/*
 * Each thread gets its own Cipher, created on that thread's first get. Mode 0 requests
 * AES/CTR/NOPADDING; any other mode requests AES/GCM-SIV/NoPadding.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgog;
import com.google.android.gms.internal.firebase_auth_api.zzpz;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * A thread local variable that provides a per-thread instance of {@code javax.crypto.Cipher}.
 */
public final class CipherThreadLocal extends ThreadLocal {
    public final int mode;

    public CipherThreadLocal(int i) {
        this.mode = i;
    }

    @Override
    public final Object initialValue() {
        switch (mode) {
            case 0:
                try {
                    return (Cipher) zzgog.zza.zza("AES/CTR/NOPADDING");
                } catch (GeneralSecurityException e) {
                    // A failed lookup surfaces as an unchecked IllegalStateException from get
                    // rather than a checked exception.
                    throw new IllegalStateException(e);
                }
            default:
                try {
                    return (Cipher) zzpz.zza.zza("AES/GCM-SIV/NoPadding");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
