package unnamed;

/**
 * A callback that takes a single int.
 */
public interface IntCallback {
    void accept(int i);
}
