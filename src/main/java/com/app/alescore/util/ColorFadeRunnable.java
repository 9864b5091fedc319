/*
 * Fades a view's background from one color to another over a set duration. run starts a 0-to-1
 * animator, and its ColorFadeUpdateListener blends the two colors on every frame; the optional
 * listener receives the animator's lifecycle callbacks.
 */
package com.app.alescore.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ColorFadeRunnable implements Runnable {
    public final int fromColor;
    public final int toColor;
    public final long duration;
    public final View view;
    public final AnimatorListenerAdapter listener;

    public ColorFadeRunnable(int fromColor, int toColor, long duration, View view, AnimatorListenerAdapter listener) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.duration = duration;
        this.view = view;

        this.listener = listener;
    }

    @Override
    public void run() {
        // Equal colors start no animator, so the listener is never called in that case.
        if (fromColor == toColor) {
            return;
        }

        ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, 1);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ColorFadeUpdateListener(this));
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }
}
