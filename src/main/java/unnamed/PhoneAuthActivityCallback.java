package unnamed;

import androidx.annotation.MainThread;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.List;

/**
 * Lifecycle callback registered while phone auth flows run; clears the pending list when the
 * activity gets stopped.
 *
 */
public final class PhoneAuthActivityCallback extends LifecycleCallback {
  public final List pendingTasks;

  /**
   * Registers under a fixed tag, so callers share one key on the fragment.
   */
  public PhoneAuthActivityCallback(LifecycleFragment lifecycleFragment, List pendingTasks) {
    super(lifecycleFragment);
    this.mLifecycleFragment.addCallback("PhoneAuthActivityStopCallback", this);
    this.pendingTasks = pendingTasks;
  }

  @Override
  public final @MainThread void onStop() {
    // The clear is synchronized on the list, so other users must lock the list too.
    synchronized (this.pendingTasks) {
      this.pendingTasks.clear();
    }
  }
}
