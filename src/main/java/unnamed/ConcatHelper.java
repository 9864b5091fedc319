/*
 * Joins a string, an int and a string in that order, e.g. ("id", 7, "x") gives "id7x".
 */
package unnamed;

public final class ConcatHelper {
    public static String concat(String substring, int concreteId, String str) {
        return substring + concreteId + str;
    }
}
