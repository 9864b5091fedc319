/*
 * Tests whether a value stored under a key matches a target; also a CharFormatter.
 */
package unnamed;

public interface ValueMatcher extends CharFormatter {
    boolean isMatch(Object target, String key, Object value);
}
