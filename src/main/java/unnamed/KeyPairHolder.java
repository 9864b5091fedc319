/*
 * Each constructor fills both fields with a different kind of value, so each method only works for
 * instances built by one of them.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth_api.zzaba;
import com.google.android.gms.internal.firebase_auth_api.zzqv;
import com.google.android.gms.internal.firebase_auth_api.zzvf;
import com.google.android.gms.internal.firebase_auth_api.zzxa;
import com.google.android.gms.internal.firebase_auth_api.zzyg;

// holds either an auth callback with its call context, or a pair of key byte values
public final class KeyPairHolder implements zzyg, KeyBytesPair {

    public final Object first;
    public final Object second;

    /**
     * Use this constructor with zza and zzb. The getters would throw ClassCastException on these
     * fields.
     */
    public KeyPairHolder(AuthCallContext context, zzyg zzygVar) {
        this.second = context;
        this.first = zzygVar;
    }

    /**
     * Each byte array is converted by zzqv.zzb. Only instances made this way support getFirst and
     * getSecond.
     */
    public KeyPairHolder(byte[] bArr, byte[] bArr2) {
        this.first = zzqv.zzb(bArr);
        this.second = zzqv.zzb(bArr2);
    }

    @Override
    public final zzqv getFirst() {
        return (zzqv) this.first;
    }

    @Override // com.google.android.gms.internal.firebase_auth_api.zzyg
    public final void zza(@Nullable String str) {
        ((zzyg) this.first).zza(str);
    }

    @Override
    public final zzqv getSecond() {
        return (zzqv) this.second;
    }

    @Override // com.google.android.gms.internal.firebase_auth_api.zzyg
    public final void zzb(Object obj) {
        zzaba zzabaVar = (zzaba) obj;
        // The stored context supplies the zzvf target and the zzxa request. This holder is passed
        // along as the callback.
        AuthCallContext context = (AuthCallContext) this.second;
        zzvf.d((zzvf) context.target, zzabaVar, (zzxa) context.request, this);
    }
}
