// Stand-in for EasyPopup's vertical placement constants (com.zyyoona7.popup.YGravity), not served by any registry:
// where BasePopup.showAtAnchorView puts the popup against the anchor's height.
package com.zyyoona7.popup;

public final class YGravity {
    public static final int CENTER = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private YGravity() {
    }
}
