/*
 * Copies each animated value to both X and Y scale, so the view scales evenly.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.previewlibrary.wight.SmoothImageView;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SmoothImageView view;

    public ScaleAnimatorListener(SmoothImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails.
        float scale = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
