// Stands in for Dagger's DoubleCheck.lazy as Play asset delivery's component graph uses it (unnamed/AssetPackServiceFactory): asks the provider once, on first use.
package unnamed;

public final class LazyProviders {
    public static <T> LazyValue<T> lazy(InstanceProvider<T> provider) {
        return new LazyValue<T>() {
            private T value;
            private boolean made;

            @Override
            public synchronized T get() {
                if (!made) {
                    value = provider.get();
                    made = true;
                }
                return value;
            }
        };
    }
}
