// Stands in for material's TransitionUtils.lerp as unnamed/ClipStrategies and unnamed/ColorGradients call it: a value between two ends over a fraction range, held at the ends outside it.
package unnamed;

public final class Interpolators {
    public static float interpolateFloat(float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
        if (allowOvershoot && (fraction < 0.0f || fraction > 1.0f)) {
            return startValue + fraction * (endValue - startValue);
        }
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return startValue + (fraction - startFraction) / (endFraction - startFraction) * (endValue - startValue);
    }

    public static int interpolateInt(int startValue, int endValue, float startFraction, float endFraction, float fraction) {
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        return (int) (startValue + (fraction - startFraction) / (endFraction - startFraction) * (endValue - startValue));
    }
}
