/*
 * R8 outlines of string concatenation.
 */
package unnamed;

public final class StringConcat {
    public static String concat(String first, Object second) {
        // String conversion applies, so ("a", 5) gives "a5" and a null second gives "anull".
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        // Null parts become "null" in the result.
        return first + second + third;
    }
}
