// Stand-in for DslTabLayout's pager link (com.angcyo.tablayout.ViewPagerDelegate), not served by any registry: what
// a DslTabLayout asks of the pager it drives.
package com.angcyo.tablayout;

public interface ViewPagerDelegate {
    int onGetCurrentItem();

    void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser);
}
