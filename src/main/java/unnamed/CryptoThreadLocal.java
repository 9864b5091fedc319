/*
 * A ThreadLocal that gives each thread its own crypto object, created lazily on that thread's
 * first get().
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgog;
import com.google.android.gms.internal.firebase_auth_api.zzpz;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * Cipher instances are not thread-safe, so keeping one per thread lets threads share this holder
 * without locking.
 */
public final class CryptoThreadLocal extends ThreadLocal {
    /**
     * Chosen once per holder: 0 gives an AES/ECB no-padding Cipher, 1 gives an AES/GCM no-padding
     * Cipher, and any other value gives a SecureRandom.
     */
    public final int type;

    public CryptoThreadLocal(int i) {
        this.type = i;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.type) {
            case 0:
                try {
                    return (Cipher) zzgog.zza.zza("AES/ECB/NOPADDING");
                } catch (GeneralSecurityException e) {
                    // initialValue cannot throw checked exceptions, so a provider failure is
                    // rethrown as an unchecked IllegalStateException from get().
                    throw new IllegalStateException(e);
                }
            case 1:
                try {
                    return (Cipher) zzpz.zza.zza("AES/GCM/NoPadding");
                } catch (GeneralSecurityException e2) {
                    throw new IllegalStateException(e2);
                }
            default:
                SecureRandom secureRandom = new SecureRandom();
                // One long is drawn and discarded before the generator is handed out.
                secureRandom.nextLong();
                return secureRandom;
        }
    }
}
