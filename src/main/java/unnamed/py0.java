/*
 * A generic supplier with one no-argument get method returning T.
 */
package unnamed;

public interface py0<T> {
    T get();
}
