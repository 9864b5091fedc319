// Stand-in for DslTabLayout's indicator (com.angcyo.tablayout.DslTabIndicator), not served by any registry: the bar
// drawn under the selected tab, in indicatorColor.
package com.angcyo.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DslTabIndicator {
    private final DslTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF000000;

    DslTabIndicator(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        tabLayout.invalidate();
    }

    void draw(Canvas canvas, View tab) {
        // Fixed 3dp bar over the full tab width; the library's indicator sets style, width and
        // height.
        float height = 3 * tabLayout.getResources().getDisplayMetrics().density;
        paint.setColor(indicatorColor);
        canvas.drawRect(tab.getLeft(), tabLayout.getHeight() - height, tab.getRight(), tabLayout.getHeight(), paint);
    }
}
