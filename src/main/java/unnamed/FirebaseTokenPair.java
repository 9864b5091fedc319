/*
 * Exposes two zzqv values through a primary and a secondary getter.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzqv;

public interface FirebaseTokenPair {
    zzqv getPrimaryToken();
    zzqv getSecondaryToken();
}
