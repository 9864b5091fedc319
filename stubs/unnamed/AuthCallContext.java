// Stands in for the context of one Firebase Auth call that unnamed/KeyPairHolder reads: the service it targets and its operation callback.
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzvf;
import com.google.android.gms.internal.firebase_auth_api.zzxa;

public class AuthCallContext {
    public zzvf target;
    public zzxa request;
}
