package unnamed;

import android.view.View;

/**
 * Click handler that cancels the given dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final com.facebook.internal.m dialog;

    public CancelClickListener(com.facebook.internal.m mVar) {
        this.dialog = mVar;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when yk.b reports this instance. Any Throwable from cancel is handed to
        // yk.a and not rethrown.
        if (!yk.b(this)) {
            try {
                this.dialog.cancel();
            } catch (Throwable th) {
                yk.a(th, this);
            }
        }
    }
}
