// Stands in for the outlined float helper unnamed/ColorGradients calls: (a - b) * c + d, i.e. the point a fraction c
// of the way from d = b to a.
package unnamed;

public final class GeometryUtils {
    public static float mix(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
