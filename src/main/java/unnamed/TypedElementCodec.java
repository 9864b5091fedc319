/*
 * Contract for an element type: array creation by length, a name, a size and an index lookup.
 */
package unnamed;

public interface TypedElementCodec<T> {

    T newArray(int length);

    String getName();

    int getSize();

    int indexOf(T element);
}
