/*
 * Click listener of the ok button of a hint popup: closes the popup.
 */
package unnamed;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class PopupDismissListener implements View.OnClickListener {
    private final EasyPopup popup;

    public PopupDismissListener(EasyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
