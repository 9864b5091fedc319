/*
 * Collapses a view to zero height, anchored at its bottom edge, then posts a ShowAnimRunnable
 * after delayMillis to grow it back.
 */
package com.app.alescore.fragment;

import android.view.View;

public class ScaleResetRunnable implements Runnable {
    public final View view;
    public final long delayMillis;

    public ScaleResetRunnable(FragmentFootballZhenRong fragmentFootballZhenRong, View view, long delayMillis) {
        this.view = view;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // 重置缩放和位置
        view.setPivotY(view.getHeight());
        view.setScaleY(0);
        // Handing itself to the next step lets it reach the same view.
        view.postDelayed(new ShowAnimRunnable(this), delayMillis);
    }
}
