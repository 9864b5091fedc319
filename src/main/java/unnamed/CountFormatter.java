/*
 * R8 outline: a count followed by a suffix.
 */
package unnamed;

public final class CountFormatter {
    public static String format(int count, String suffix) {
        return count + suffix;
    }
}
