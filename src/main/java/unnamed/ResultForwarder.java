/*
 * Forwards a zzyg callback to a zzxa. A string failure is mapped by AuthStatusMapper to a status
 * for zzh, and a success result is cast to zzaap with its zzc value passed to zzl.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth_api.zzaap;
import com.google.android.gms.internal.firebase_auth_api.zzxa;
import com.google.android.gms.internal.firebase_auth_api.zzyg;

/**
 * Propagates events from a {@link zzyg} into a {@link zzxa}.
 */
public final class ResultForwarder implements zzyg {

  public final zzxa delegate;

  @Override
  public final void zza(@Nullable String str) {
       delegate.zzh(AuthStatusMapper.toStatus(str));
  }

  @Override
  public final void zzb(Object result) {
       zzaap response = (zzaap) result;
       delegate.zzl(response.zzc());
  }

  public ResultForwarder(zzxa delegate) {
    this.delegate = delegate;
  }
}
