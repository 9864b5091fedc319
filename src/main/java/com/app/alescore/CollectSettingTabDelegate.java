/*
 * Ties a tab layout to a view pager so that selecting a tab moves the pager immediately.
 */
package com.app.alescore;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

public final class CollectSettingTabDelegate extends ViewPager1Delegate {
    public CollectSettingTabDelegate(View viewPager, View tabLayout) {
        // Casts the plain views, so passing views of other types throws ClassCastException when
        // the delegate is built.
        super((ViewPager) viewPager, (DslTabLayout) tabLayout);
    }

    @Override
    public void onSetCurrentItem(
            int fromIndex,
            int toIndex,
            boolean fromUser,
            boolean interruptDispatchChildSelectEvent ) {
        // Uses the pager stored by the superclass. false makes the pager jump without a smooth
        // scroll.
        getViewPager().setCurrentItem(
                toIndex,
                false);
    }
}
