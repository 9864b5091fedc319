// Stands in for an unidentified library fragment's source of items (IndexedSource).
package unnamed;

public interface ItemSource<T> {
}
