// Stands in for javax.inject.Provider (not on the app's compile path) as unnamed/NonNullProvider implements and wraps it: yields an instance.
package unnamed;

public interface Provider2<T> {
    T get();
}
