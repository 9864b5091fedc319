// Stands in for material's package-private transition FadeModeEvaluator as unnamed/ColorGradients uses it: the two
// alphas of a fade at a progress, given the fade's start and end fractions and its threshold.
package unnamed;

public interface ColorGradient {
    ArgbColor evaluate(float progress, float startFraction, float endFraction, float threshold);
}
