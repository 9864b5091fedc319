// Stands in for Firebase Auth's callback of a finished auth operation: the token and the user, as unnamed/UpdateEmailOperation calls it.
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzzy;

public interface AuthResultCallback {
    void onSuccess(zzzy token, Object user);
}
