// Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup, JitPack only, not served by any registry): the ready-made
// BasePopup the app builds with create() or new EasyPopup(); a view listener set on it is handed the popup's
// content view once the popup is built, to fill it in.
package com.zyyoona7.popup;

import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewClickListener onViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setOnViewListener(OnViewClickListener listener) {
        this.onViewListener = listener;
        return this;
    }

    @Override
    protected void onPopupWindowViewCreated(View contentView) {
        if (onViewListener != null) {
            onViewListener.onViewClick(contentView, this);
        }
    }

    /** Given the built popup's content view and the popup itself. */
    public interface OnViewClickListener {
        void onViewClick(View view, EasyPopup popup);
    }
}
