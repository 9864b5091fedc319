/*
 * Holds the tab indicator of the search screen for SearchCenterPagerCallback.
 */
package unnamed;

import com.angcyo.tablayout.DslTabLayout;

public final class PageHolder {
    public DslTabLayout indicator;
}
