/*
 * Builds alpha animators for views entering and leaving a container. createFadeAnimator runs a
 * 0-to-1 ValueAnimator, maps each fraction through AnimationUtils.lerp onto an alpha range, and
 * sets the alpha to endAlpha when the animation ends. The enter animator fades from 0 up to the
 * view's current alpha; the exit animator fades from that alpha to 0 and then restores it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.animation.AnimationUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FadeTransition implements TransitionAnimator {

    /**
     * createEnterAnimator uses this as the end fraction of the fade, not as an alpha; the default
     * 1.0 spreads the fade over the whole run.
     */
    public float targetAlpha = 1.0F;

    public static Animator createFadeAnimator(
            final View view,
            final float fromAlpha,
            final float toAlpha,
            final @FloatRange(from = 0.0D, to = 1.0D) float startFraction,
            final @FloatRange(from = 0.0D, to = 1.0D) float endFraction,
            final float endAlpha) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Below startFraction the alpha stays at fromAlpha and above endFraction it stays
                // at toAlpha; between the two it changes linearly.
                float mapped = AnimationUtils.lerp(fromAlpha, toAlpha, startFraction, endFraction, (Float)animation.getAnimatedValue());
                view.setAlpha(mapped);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the alpha ends at
                // endAlpha in both cases.
                view.setAlpha(endAlpha);
            }
        });
        return animator;
    }

    @Override
    @Nullable
    public Animator createEnterAnimator(@NonNull ViewGroup container, @NonNull View view) {
        float fromAlpha = view.getAlpha();
        // A fully transparent view is treated as alpha 1; otherwise both fades would run from 0 to
        // 0 and show nothing.
        if (fromAlpha == 0.0F) {
            fromAlpha = 1.0F;
        }

        // Example: alpha 0.6 and targetAlpha 1 give an alpha of 0.3 at the halfway point and 0.6
        // at the end.
        return createFadeAnimator(view, 0.0F, fromAlpha, 0.0F, this.targetAlpha, fromAlpha);
    }

    @Override
    @Nullable
    public Animator createExitAnimator(@NonNull ViewGroup container, @NonNull View view) {
        float fromAlpha = view.getAlpha();
        if (fromAlpha == 0.0F) {
            fromAlpha = 1.0F;
        }

        // After fading to 0 over the whole run, the end listener sets the alpha back to fromAlpha
        // rather than leaving it at 0.
        return createFadeAnimator(view, fromAlpha, 0.0F, 0.0F, 1.0F, fromAlpha);
    }
}
