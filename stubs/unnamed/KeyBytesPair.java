// Stands in for tink's HPKE recipient private key as a pair of key byte strings, first private then public (unnamed/KeyPairHolder, DerivedKeyPairHolder implement it).
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzqv;

public interface KeyBytesPair extends KeyHolder {
    zzqv getFirst();

    zzqv getSecond();
}
