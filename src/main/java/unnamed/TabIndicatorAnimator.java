/*
 * Animates a tab indicator between two tabs by moving its left and right edges along different
 * curves. One edge follows sine and the other follows easeIn, so the indicator stretches during
 * the move and settles at the target. Top and bottom are kept from the indicator's current bounds.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves the tab indicator with eased edges.
 */

public class TabIndicatorAnimator extends com.google.android.material.tabs.a {

    @Override
    public void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, @NonNull Drawable indicator) {
        RectF startIndicator = a(tabLayout, startTitle);
        RectF endIndicator = a(tabLayout, endTitle);

        float left, right;
        if (startIndicator.left < endIndicator.left) {
            // Moving right: the left edge eases in and the right edge eases out,
            // so the right edge leads and the left edge catches up.
            left = easeIn(fraction);
            right = (float) Math.sin(fraction * Math.PI / 2);
        } else {
            // Moving left: the left edge eases out and the right edge eases in,
            // so the left edge leads and the right edge catches up.
            left = (float) Math.sin(fraction * Math.PI / 2);
            right = easeIn(fraction);
        }
        // Example at fraction 0.5: sine gives 0.707 and easeIn gives 0.293, so the leading edge
        // has covered about 71% while the trailing edge has covered 29%. Both curves give 0 at 0
        // and 1 at 1.
        indicator.setBounds(Interpolation.lerp((int) startIndicator.left, (int) endIndicator.left, left),
                indicator.getBounds().top,
                Interpolation.lerp((int) startIndicator.right, (int) endIndicator.right, right),
                indicator.getBounds().bottom);
    }

    public static float easeIn(@FloatRange(from = 0.0, to = 1.0) float input) {
        // cosine wave: from 0 to π/2
        return (float) (1f - Math.cos(input * Math.PI / 2));
    }
}
