// Stand-in for DslTabLayout's selector (com.angcyo.tablayout.DslSelector), not served by any registry: holds the
// selected index of a DslTabLayout and marks the selected child view selected, the others not.
package com.angcyo.tablayout;

public class DslSelector {
    private final DslTabLayout tabLayout;
    private int dslSelectIndex = -1;

    DslSelector(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public int getDslSelectIndex() {
        return dslSelectIndex;
    }

    void select(int index) {
        dslSelectIndex = index;
        updateStyle();
    }

    /** Re-applies the selected state to every child and redraws the indicator. */
    public void updateStyle() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == dslSelectIndex);
        }
        tabLayout.invalidate();
    }
}
