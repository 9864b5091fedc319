// Stands in for material's package-private TabIndicatorInterpolator under the name R8 gave it, as
// unnamed/TabIndicatorAnimator extends it: a(tabLayout, tab) is the indicator's bounds for a tab (material's own
// calculation), b moves the indicator between two tabs.
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class a {
    public static RectF a(TabLayout tabLayout, View tab) {
        return TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, tab);
    }

    public abstract void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator);
}
