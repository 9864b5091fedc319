/*
 * Routes the results of seven different auth flows through one callback class. The constructor
 * picks the flow by setting a branch number and filling three untyped slots, and zza and zzb
 * switch on that number to cast the slots back to their real types. On failure, zza maps the
 * message to a Status for a zzxa callback, except branch 5, which forwards the raw message. On
 * success, zzb takes a token or a user list, builds the next request and hands it to the zzvf
 * service's a field or its static helpers, so each flow advances one step.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaao;
import com.google.android.gms.internal.firebase_auth_api.zzaay;
import com.google.android.gms.internal.firebase_auth_api.zzabg;
import com.google.android.gms.internal.firebase_auth_api.zzvf;
import com.google.android.gms.internal.firebase_auth_api.zzxa;
import com.google.android.gms.internal.firebase_auth_api.zzyg;
import com.google.android.gms.internal.firebase_auth_api.zzzg;
import com.google.android.gms.internal.firebase_auth_api.zzzi;
import com.google.android.gms.internal.firebase_auth_api.zzzp;
import com.google.android.gms.internal.firebase_auth_api.zzzr;
import com.google.android.gms.internal.firebase_auth_api.zzzy;

import java.util.List;
import java.util.Objects;

public final class AuthCallbackDispatcher implements zzyg {
    /**
     * Set only by the constructors: 0 ContextHolder, 1 zzabg, 2 zzaay, 3 SignInFlowState, 4 zzzi,
     * 5 SignInProvider, 6 UserUpdateRequest. Branch 6 has no case of its own and is handled by the
     * default branch in both methods.
     */
    public final int branch;
    /**
     * Holds a zzvf for branches 0, 1, 2, 4 and 6, a SignInProvider for 5 and a SignInFlowState for
     * 3; the casts in each case rely on this pairing.
     */
    public final Object provider;
    /**
     * Holds the request object the service branches fill in; for branches 3 and 5 it holds the
     * zzyg that receives the "No users" failure.
     */
    public final Object listener;
    /**
     * Holds the zzxa error callback for the service branches, and the zzzy token for branches 3
     * and 5.
     */
    public final Object context;

    public AuthCallbackDispatcher(zzvf service, ContextHolder contextHolder, zzxa callback) {
        this.branch = 0;
        this.provider = service;
        this.listener = contextHolder;
        this.context = callback;
    }

    public AuthCallbackDispatcher(zzvf service, UserUpdateRequest userUpdateRequest, zzxa callback) {
        this.branch = 6;
        this.provider = service;
        this.listener = userUpdateRequest;
        this.context = callback;
    }

    public AuthCallbackDispatcher(zzvf service, zzaay request, zzxa callback) {
        this.branch = 2;
        this.provider = service;
        this.listener = request;
        this.context = callback;
    }

    public AuthCallbackDispatcher(zzvf service, zzabg request, zzxa callback) {
        this.branch = 1;
        this.provider = service;
        this.listener = request;
        this.context = callback;
    }

    public AuthCallbackDispatcher(zzvf service, zzzi request, zzxa callback) {
        this.branch = 4;
        this.provider = service;
        this.listener = request;
        this.context = callback;
    }

    /**
     * Branches 3 and 5 store the token at construction because their zzb receives a user list, not
     * a token.
     */
    public AuthCallbackDispatcher(SignInProvider signInProvider, zzyg callback, zzzy token) {
        this.branch = 5;
        this.provider = signInProvider;
        this.listener = callback;
        this.context = token;
    }

    public AuthCallbackDispatcher(SignInFlowState signInFlowState, zzyg callback, zzzy token) {
        this.branch = 3;
        this.provider = signInFlowState;
        this.listener = callback;
        this.context = token;
    }

    @Override
    public final void zza(String message) {
        // Every branch but 5 converts the message through StatusMapper and reports it with zzh.
        // Branch 3 reaches its callback through the SignInFlowState because its context slot holds
        // a token, not a zzxa.
        switch (this.branch) {
            case 0: {
                Status status = StatusMapper.toStatus(message);
                zzxa callback = (zzxa) this.context;
                callback.zzh(status);
                return;
            }
            case 1: {
                Status status = StatusMapper.toStatus(message);
                zzxa callback = (zzxa) this.context;
                callback.zzh(status);
                return;
            }
            case 2: {
                Status status = StatusMapper.toStatus(message);
                zzxa callback = (zzxa) this.context;
                callback.zzh(status);
                return;
            }
            case 3: {
                Status status = StatusMapper.toStatus(message);
                ((SignInFlowState) this.provider).callback.zzh(status);
                return;
            }
            case 4: {
                Status status = StatusMapper.toStatus(message);
                zzxa callback = (zzxa) this.context;
                callback.zzh(status);
                return;
            }
            // The message is not converted here; the wrapped zzyg receives the original string and
            // decides how to report it.
            case 5: {
                ((zzyg) this.listener).zza(message);
                return;
            }
            default: {
                Status status = StatusMapper.toStatus(message);
                zzxa callback = (zzxa) this.context;
                callback.zzh(status);
                return;
            }
        }
    }

    @Override
    public final void zzb(Object obj) {
        // For branches 0, 1, 2, 4 and the default, obj must be a zzzy; its zze() value is copied
        // into the outgoing request, and any other type fails the cast with ClassCastException.
        switch (this.branch) {
            case 0: {
                zzzy token = (zzzy) obj;
                zzzg request = new zzzg((ContextHolder) this.listener, token.zze());
                zzvf service = (zzvf) this.provider;
                zzxa callback = (zzxa) this.context;
                Objects.requireNonNull(service);
                Preconditions.checkNotNull(request);
                Preconditions.checkNotNull(callback);
                // The result of this second call goes to a ProviderCallback built with the
                // original zzxa, so it does not return to this dispatcher.
                service.a.zzc(request, new ProviderCallback(service, callback, 0));
                return;
            }
            case 1: {
                zzzy token = (zzzy) obj;
                ((zzabg) this.listener).zzd(token.zze());
                ((zzvf) this.provider).a.zzt((zzabg) this.listener, new LinkCallback(this, this));
                return;
            }
            case 2: {
                zzzy token = (zzzy) obj;
                ((zzaay) this.listener).zzd(true);
                ((zzaay) this.listener).zzc(token.zze());
                ((zzvf) this.provider).a.zzq((zzaay) this.listener, new KeyPairHolder(this, this));
                return;
            }
            case 3: {
                // Branches 3 and 5 receive a zzzp, and only the first entry of its zzb() list is
                // used. A null or empty list ends the flow through the listener's zza instead.
                List users = ((zzzp) obj).zzb();
                if (users != null && !users.isEmpty()) {
                    zzzr user = (zzzr) users.get(0);
                    // The follow-up request carries the stored token's zze() value and the flow
                    // state's updateValue, and is sent through zzvf.f together with the first user
                    // and the same listener.
                    zzaao request = new zzaao();
                    request.zze(((zzzy) this.context).zze());
                    request.zzb(((SignInFlowState) this.provider).updateValue);
                    SignInFlowState signInFlowState = (SignInFlowState) this.provider;
                    zzvf.f(signInFlowState.service, signInFlowState.callback, (zzzy) this.context, user, request, (zzyg) this.listener);
                } else {
                    zzyg callback = (zzyg) this.listener;
                    callback.zza("No users.");
                }
                return;
            }
            case 4: {
                zzzy token = (zzzy) obj;
                ((zzzi) this.listener).zzc(token.zze());
                ((zzvf) this.provider).a.zzd((zzzi) this.listener, new UnlinkCallback(this));
                return;
            }
            case 5: {
                List users = ((zzzp) obj).zzb();
                if (users != null && !users.isEmpty()) {
                    ((SignInProvider) this.provider).callback.zzi((zzzy) this.context, (zzzr) users.get(0));
                } else {
                    zzyg callback = (zzyg) this.listener;
                    callback.zza("No users");
                }
                return;
            }
            default: {
                // Branch 6 builds a zzaao from the token. Each optional value is copied only when
                // its changed flag is set or its source is non-null, so an untouched value is left
                // out of the request.
                zzzy token = (zzzy) obj;
                zzaao request = new zzaao();
                request.zze(token.zze());
                UserUpdateRequest userUpdateRequest = (UserUpdateRequest) this.listener;
                if (userUpdateRequest.firstValueChanged || userUpdateRequest.firstValue != null) {
                    request.zzc(userUpdateRequest.firstValue);
                }
                UserUpdateRequest updateRequest = (UserUpdateRequest) this.listener;
                if (updateRequest.secondValueChanged || updateRequest.secondValueSource != null) {
                    request.zzh(updateRequest.secondValue);
                }
                // This dispatcher is passed as the last argument of zzvf.e, together with the zzxa
                // callback and the token.
                zzvf.e((zzvf) this.provider, (zzxa) this.context, token, request, this);
                return;
            }
        }
    }
}
