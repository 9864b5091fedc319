/*
 * Exposes a single int count to callers.
 */
package unnamed;

public interface CountProvider {
    int getCount();
}
