/*
 * Wraps a single char in a new StringBuilder for further appending.
 */
package unnamed;

public final class CharBuilders {
    public static StringBuilder of(char v) {
        return new StringBuilder().append(v);
    }
}
