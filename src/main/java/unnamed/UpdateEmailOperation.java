/*
 * Sends a request built from the user's zzf value and the new email through zzxb, with a zzya
 * installed as the response handler first. On success it passes the stored token response and a
 * value built from app and account info to the callback, then completes with null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth_api.zzra;
import com.google.android.gms.internal.firebase_auth_api.zzwy;
import com.google.android.gms.internal.firebase_auth_api.zzxb;
import com.google.android.gms.internal.firebase_auth_api.zzya;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Operation that updates a user's email.
 *
 */
@VisibleForTesting
public final class UpdateEmailOperation extends AuthApiOperation {
  public final String email;

  /**
   * @param email The updated user email
   */
  public UpdateEmailOperation(String email) {
    super(2);
    // Rejects a null or empty email when the operation is built, so no request is made with one.
    this.email = Preconditions.checkNotEmpty(email, "email cannot be null or empty");
  }

  @Override
  public final void handleSuccess() {
    ((AuthResultCallback)this.callback).onSuccess(this.tokenResponse, zzwy.a(this.app, this.accountInfo));
    complete(null);
  }

  @Override
  public final String zza() {
    return "updateEmail";
  }

  @Override
  public final void zzc(TaskCompletionSource taskCompletionSource, zzxb zzxb) {
      // Installed before the request is sent.
      this.responseHandler = new zzya(this, taskCompletionSource);
      zzxb.zzb(new zzra(this.user.zzf(), this.email), this.apiCallback);
  }
}
