// Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup, JitPack only, not served by any registry): the ready-made
// BasePopup the app builds with create() or new EasyPopup().
package com.zyyoona7.popup;

public class EasyPopup extends BasePopup<EasyPopup> {
    public static EasyPopup create() {
        return new EasyPopup();
    }
}
