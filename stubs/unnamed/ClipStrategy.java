// Stands in for material's FitModeEvaluator as unnamed/ClipStrategies implements it: how a container transform fits and clips its bounds.
package unnamed;

import android.graphics.RectF;

public interface ClipStrategy {
    ClipState evaluate(float factor, float fullSize, float widthGap, float itemHeight, float itemWidth, float heightGap, float itemLeft);

    boolean shouldClip(ClipState clipState);

    void applyClip(RectF clipRect, float factor, ClipState clipState);
}
