/*
 * Applies one animation frame of a ColorFadeRunnable: it blends the runnable's two colors by the
 * animated fraction and sets the result as the view's background.
 */
package com.app.alescore.util;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;

public class ColorFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorFadeRunnable runnable;

    public ColorFadeUpdateListener(ColorFadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            float fraction = animation.getAnimatedFraction();
            // At fraction 0.5, blending 0xFF000000 with 0xFFFFFFFF gives 0xFF7F7F7F.
            int data = ColorUtils.blendARGB(runnable.fromColor, runnable.toColor, fraction);
            runnable.view.setBackgroundColor(data);
        } catch (Exception ignored) {

        }
    }
}
