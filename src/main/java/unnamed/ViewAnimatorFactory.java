/*
 * Builds entry animators for a view that run from startValue to 1. Tag 0 animates alpha; any other
 * tag animates scaleX and scaleY together.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Type 0 fades a view in from {@link #startValue}; any other type scales it in from {@link #startValue}.
 */
public class ViewAnimatorFactory implements AnimatorProvider {
    public int type;
    public final float startValue;

    public ViewAnimatorFactory(int i) {
        // Example: argument 1 gives type 1 with start 0.5, a scale-in; any other argument, such as
        // 7, gives type 0 with start 0.0, a fade-in.
        this(i != 1 ? 0.0f : 0.5f, i != 1 ? 0 : 1);
    }

    public ViewAnimatorFactory(float f, int i) {
        this.type = i;
        // Both branches store f unchanged, so the type never alters the start value given here.
        if (i != 1) {
            this.startValue = f;
            return;
        }
        this.startValue = f;
    }

    @Override
    public Animator[] createAnimators(View view) {
        switch (this.type) {
            case 0:
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{this.startValue, 1.0f})};
            default:
                return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", new float[]{this.startValue, 1.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{this.startValue, 1.0f})};
        }
    }
}
