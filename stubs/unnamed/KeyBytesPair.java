// Stands in for tink's pair of key byte strings as unnamed/KeyPairHolder implements it.
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzqv;

public interface KeyBytesPair {
    zzqv getFirst();

    zzqv getSecond();
}
