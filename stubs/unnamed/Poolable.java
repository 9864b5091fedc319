// Stands in for Glide's package-private bitmap_recycle.Poolable (GroupedLinkedMap keys): a key handed back to its pool when no longer needed.
package unnamed;

public interface Poolable {
    void recycle();
}
