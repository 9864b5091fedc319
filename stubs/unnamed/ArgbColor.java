// Stands in for material's package-private transition FadeModeResult as unnamed/ColorGradients builds it: the start
// and end alphas of a fade and whether the end is drawn on top.
package unnamed;

public final class ArgbColor {
    public final int startAlpha;
    public final int endAlpha;
    public final boolean endOnTop;

    public ArgbColor(int startAlpha, int endAlpha, boolean endOnTop) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.endOnTop = endOnTop;
    }

    public static ArgbColor of(int startAlpha, int endAlpha) {
        return new ArgbColor(startAlpha, endAlpha, false);
    }
}
