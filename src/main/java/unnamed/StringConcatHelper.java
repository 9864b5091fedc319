/*
 * Joins s, the decimal form of n, and s2; for example "id=", 42 and ";" give "id=42;".
 */
package unnamed;

public final class StringConcatHelper {
  public static String concat(final String s, final long n, final String s2) {
    return s + n + s2;
  }
}
