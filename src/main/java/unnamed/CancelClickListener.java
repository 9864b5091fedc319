package unnamed;

import android.view.View;

import com.facebook.internal.WebDialog;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/**
 * Click handler that cancels the given dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final WebDialog dialog;

    public CancelClickListener(WebDialog mVar) {
        this.dialog = mVar;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when CrashShieldHandler.isObjectCrashing reports this instance. Any Throwable from cancel is handed to
        // CrashShieldHandler.handleThrowable and not rethrown.
        if (!CrashShieldHandler.isObjectCrashing(this)) {
            try {
                this.dialog.cancel();
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, this);
            }
        }
    }
}
