/*
 * Closing the basketball league page's group or season popup turns the given arrow back down.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.app.alescore.util.AppUiUtils;

public final class PageOptionDismissListener implements PopupWindow.OnDismissListener {
    private final View arrow;

    public PageOptionDismissListener(View arrow) {
        this.arrow = arrow;
    }

    @Override
    public void onDismiss() {
        try {
            AppUiUtils.animateRotation(arrow, 180.0F, 200L, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
