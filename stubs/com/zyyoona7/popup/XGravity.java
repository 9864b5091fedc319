// Stand-in for EasyPopup's horizontal placement constants (com.zyyoona7.popup.XGravity), not served by any registry:
// where BasePopup.showAtAnchorView puts the popup against the anchor's width.
package com.zyyoona7.popup;

public final class XGravity {
    public static final int CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    private XGravity() {
    }
}
