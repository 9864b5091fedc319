// Stands in for the Facebook SDK's FacebookSdk initialization check (unnamed/AccessTokenStore): the SDK is never initialized here, so its code is refused.
package unnamed;

public final class SdkInitializer {
    public static int marker;

    public static void ensureInitialized() {
        if (com.facebook.e.j == null) {
            throw new IllegalStateException("The Facebook SDK has not been initialized");
        }
    }
}
