// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayout, JitPack only, not served by any registry): a row of
// tab views (the children); a tap selects one, the selected tab is marked selected and underlined by the indicator,
// the DslTabLayoutConfig's onSelectIndexChange is told and the bound ViewPagerDelegate moves its pager; the pager's
// page changes select the matching tab. Only the members the app calls.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collections;

public class DslTabLayout extends LinearLayout {
    private final DslTabIndicator tabIndicator;
    private final DslSelector dslSelector = new DslSelector(this);
    private DslTabLayoutConfig tabLayoutConfig;
    private ViewPagerDelegate viewPagerDelegate;

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        tabIndicator = new DslTabIndicator(this);
    }

    public DslTabIndicator getTabIndicator() {
        return tabIndicator;
    }

    public DslSelector getDslSelector() {
        return dslSelector;
    }

    public DslTabLayoutConfig getTabLayoutConfig() {
        return tabLayoutConfig;
    }

    public void setTabLayoutConfig(DslTabLayoutConfig tabLayoutConfig) {
        this.tabLayoutConfig = tabLayoutConfig;
    }

    public int getCurrentItemIndex() {
        return dslSelector.getDslSelectIndex();
    }

    public void setupViewPager(ViewPagerDelegate viewPagerDelegate) {
        this.viewPagerDelegate = viewPagerDelegate;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, true, false);
    }

    public void setCurrentItem(int index, boolean notify) {
        setCurrentItem(index, notify, false);
    }

    /** Selects tab index; with notify, the config's onSelectIndexChange and the ViewPagerDelegate are told. */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) return;
        int from = dslSelector.getDslSelectIndex();
        boolean reselect = from == index;
        dslSelector.select(index);
        if (!notify) return;
        if (tabLayoutConfig != null && tabLayoutConfig.getOnSelectIndexChange() != null) {
            tabLayoutConfig.getOnSelectIndexChange().invoke(from, Collections.singletonList(index), reselect, fromUser);
        }
        if (viewPagerDelegate != null && !reselect) {
            viewPagerDelegate.onSetCurrentItem(from, index, reselect, fromUser);
        }
    }

    /** Called by the ViewPagerDelegate when its pager shows another page. */
    public void onPageSelected(int position) {
        if (position != getCurrentItemIndex()) setCurrentItem(position, true, false);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(indexOfChild(child), true, true);
            }
        });
        dslSelector.updateStyle();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() == 0) {
            dslSelector.select(-1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dslSelector.getDslSelectIndex() < 0 && getChildCount() > 0) {
            final int start = viewPagerDelegate != null ? viewPagerDelegate.onGetCurrentItem() : 0;
            post(new Runnable() {
                @Override
                public void run() {
                    if (dslSelector.getDslSelectIndex() < 0) setCurrentItem(start, true, false);
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int index = dslSelector.getDslSelectIndex();
        if (index >= 0 && index < getChildCount()) {
            tabIndicator.draw(canvas, getChildAt(index));
        }
    }
}
