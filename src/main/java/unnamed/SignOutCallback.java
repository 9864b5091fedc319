/*
 * Handles a token response within a SignInFlowState flow. Errors are mapped to a Status and
 * reported to the owner's callback. A response with both values present becomes a bearer token
 * that is handed back to the service, with this object as the next listener. A response missing
 * either value ends the flow with the "INTERNAL_SUCCESS_SIGN_OUT" status.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaaa;
import com.google.android.gms.internal.firebase_auth_api.zzabj;
import com.google.android.gms.internal.firebase_auth_api.zzvf;
import com.google.android.gms.internal.firebase_auth_api.zzyg;
import com.google.android.gms.internal.firebase_auth_api.zzzy;

public final class SignOutCallback implements zzyg {
    public final SignInFlowState owner;

    public SignOutCallback(SignInFlowState signInFlowState) {
        this.owner = signInFlowState;
    }

    @Override
    public final void zza(@Nullable String message) {
        Status status = StatusMapper.toStatus(message);
        owner.callback.zzh(status);
    }

    @Override
    public final void zzb(Object obj) {
        zzabj response = (zzabj) obj;
        if (!TextUtils.isEmpty(response.zzb()) && !TextUtils.isEmpty(response.zzc())) {
            // The expiry is derived from the zzb() value, which also becomes the second zzzy
            // argument; zzc() goes first.
            long expiry = zzaaa.zza(response.zzb());
            zzzy token = new zzzy(response.zzc(), response.zzb(), Long.valueOf(expiry), "Bearer");
            SignInFlowState signInFlowState = owner;
            // This callback is passed on with null and Boolean.FALSE, so any later error from
            // zzvf.c comes back to zza here.
            zzvf.c(signInFlowState.service, token, null, Boolean.FALSE, signInFlowState.callback, this);
            return;
        }
        owner.callback.zzh(StatusMapper.toStatus("INTERNAL_SUCCESS_SIGN_OUT"));
    }
}
