// Stands in for the state of one Firebase Auth flow: its service, its operation callback and the value it updates (unnamed/SignOutCallback, AuthCallbackDispatcher read them).
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzvf;
import com.google.android.gms.internal.firebase_auth_api.zzxa;

public class SignInFlowState {
    public zzvf service;
    public zzxa callback;
    public String updateValue;
}
