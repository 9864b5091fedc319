/*
 * Extends ItemSource with access to a sub-source picked by index.
 */
package unnamed;

public interface IndexedSource<T> extends ItemSource<T> {
    ItemSource<T> getSlice(int index);
}
