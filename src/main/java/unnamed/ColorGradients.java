/*
 * Provides four ColorGradient instances that build an ArgbColor from values computed by
 * Interpolators.interpolateInt, running from 0 to 255 or from 255 to 0 over endProgress and step
 * at startProgress. hueGradient passes its value to the three-argument ArgbColor constructor.
 * alphaGradient lowers the first ArgbColor.of argument while the second stays at 255, and
 * saturationGradient moves both arguments in opposite directions. Only triangleGradient reads
 * factor.
 */
package unnamed;

public class ColorGradients {
    public final static ColorGradient hueGradient = new ColorGradient() {
        @Override
        public ArgbColor evaluate(float startProgress, float endProgress, float step, float factor) {
            int hue = Interpolators.interpolateInt(0, 255, endProgress, step, startProgress);
            return new ArgbColor(255, hue, true);
        }
    };

    public final static ColorGradient alphaGradient = new ColorGradient() {
        @Override
        public ArgbColor evaluate(float startProgress, float endProgress, float step, float factor) {
            int a = Interpolators.interpolateInt(255, 0, endProgress, step, startProgress);
            return ArgbColor.of(a, 255);
        }
    };

    public final static ColorGradient saturationGradient = new ColorGradient() {
        @Override
        public ArgbColor evaluate(float startProgress, float endProgress, float step, float factor) {
            int a = Interpolators.interpolateInt(255, 0, endProgress, step, startProgress);
            int r = Interpolators.interpolateInt(0, 255, endProgress, step, startProgress);
            return ArgbColor.of(a, r);
        }
    };

    public final static ColorGradient triangleGradient = new ColorGradient() {
        @Override
        public ArgbColor evaluate(float startProgress, float endProgress, float step, float factor) {
            // The mixed point replaces step for the falling value and endProgress for the rising
            // one, splitting the sweep in two at middleProgress.
            float middleProgress = GeometryUtils.mix(step, endProgress, factor, endProgress);
            int a = Interpolators.interpolateInt(255, 0, endProgress, middleProgress, startProgress);
            int r = Interpolators.interpolateInt(0, 255, middleProgress, step, startProgress);
            return ArgbColor.of(a, r);
        }
    };
}
