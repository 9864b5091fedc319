/*
 * Forwards each click to the static LikeView.a with the held LikeView and ignores the clicked
 * view. The crash shield drops clicks once this listener is flagged and passes any Throwable to
 * handleThrowable.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import android.view.View;

import com.facebook.share.widget.LikeView;

public class LikeViewClickListener implements View.OnClickListener {
    public final LikeView likeView;

    public LikeViewClickListener(LikeView likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onClick(View v) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            LikeView.a(likeView);
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }
}
