// Stands in for Dagger's Lazy as Play asset delivery's component graph uses it (unnamed/AssetPackServiceFactory): a value made on first use.
package unnamed;

public interface LazyValue<T> {
    T get();
}
