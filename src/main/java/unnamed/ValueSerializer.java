/*
 * A TypedEncoder whose output is a ValueOutput; it adds no methods.
 */
package unnamed;

public interface ValueSerializer<T> extends TypedEncoder<T, ValueOutput> {
}
