/*
 * Appends two strings to the caller's builder and returns all of its text.
 */
package unnamed;

public final class StringConcatUtil {
    public static String concat(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }
}
