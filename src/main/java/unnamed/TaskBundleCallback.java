/*
 * Bridges a zzn status-and-bundle callback to a TaskCompletionSource by passing the status, the
 * nullable bundle and the source to TaskResultHelper.setResult.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzn;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskBundleCallback extends zzn {
  public final TaskCompletionSource taskSource;

  public TaskBundleCallback(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void zzb(Status status, @Nullable Bundle data) {
    TaskResultHelper.setResult(status, data, this.taskSource);
  }
}
