/*
 * R8 outline: appends three more parts to a builder and returns the text.
 */
package unnamed;

public final class StringJoins {
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
