// Stands in for Firebase Auth's base of one backend operation (unnamed/UpdateEmailOperation extends it): its callbacks, app, user and token response, and its result.
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzxa;
import com.google.android.gms.internal.firebase_auth_api.zzxb;
import com.google.android.gms.internal.firebase_auth_api.zzya;
import com.google.android.gms.internal.firebase_auth_api.zzzy;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

public abstract class AuthApiOperation {
    public final int kind;
    public Object callback;
    public zzxa apiCallback;
    public zzya responseHandler;
    public FirebaseApp app;
    public FirebaseUser user;
    public zzzy tokenResponse;
    public Object accountInfo;
    public Object result;

    public AuthApiOperation(int kind) {
        this.kind = kind;
    }

    public abstract void handleSuccess();

    public abstract String zza();

    public abstract void zzc(TaskCompletionSource source, zzxb api);

    public void complete(Object result) {
        this.result = result;
    }
}
