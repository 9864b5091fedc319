/*
 * Named matcher whose toString returns the fixed label CharMatcher.none().
 */
package unnamed;

public class NoneMatcher extends NamedMatcher {
    public final String text;

    public NoneMatcher() {
        this.text = "CharMatcher.none()";
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
