/*
 * Appends the type's full name and then extra to builder, and returns all of builder's text,
 * including anything already in it.
 */
package unnamed;

public final class ClassNameAppender {

    public static String appendClassName(Class type, StringBuilder builder, String extra) {
        builder.append(type.getName());
        builder.append(extra);
        return builder.toString();
    }
}
