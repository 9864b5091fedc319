/*
 * Supplies optional animators for a child entering or leaving a transition layout; either method
 * may return null instead of an animator.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TransitionAnimator {

    @Nullable
    Animator createEnterAnimator(
            @NonNull ViewGroup transitionLayout,
            @NonNull View child);

    @Nullable
    Animator createExitAnimator(
            @NonNull ViewGroup transitionLayout,
            @NonNull View child);
}
