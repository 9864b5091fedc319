// Stands in for tink's X25519 HPKE recipient key as unnamed/HpkeKeyManager builds it: private bytes and the public bytes derived from them.
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzqv;

public final class DerivedKeyPairHolder implements KeyBytesPair {
    private final zzqv privateKey;
    private final zzqv publicKey;

    public DerivedKeyPairHolder(byte[] privateKey, byte[] publicKey) {
        this.privateKey = zzqv.zzb(privateKey);
        this.publicKey = zzqv.zzb(publicKey);
    }

    @Override
    public zzqv getFirst() {
        return privateKey;
    }

    @Override
    public zzqv getSecond() {
        return publicKey;
    }
}
