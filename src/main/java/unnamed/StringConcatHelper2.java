/*
 * Returns a new StringBuilder holding the two strings joined, ready for further appends.
 */
package unnamed;

public final class StringConcatHelper2 {
    public static StringBuilder concat(String obj, String thing) {
        return new StringBuilder().append(obj).append(thing);
    }
}
