// Stands in for the Facebook SDK's Validate.sdkInitialized (unnamed/InstallReferrerHelper, EventClassifierTask): the SDK is never initialized here, so its code is refused.
package unnamed;

public final class SdkValidator {
    public static void ensureInitialized() {
        SdkInitializer.ensureInitialized();
    }
}
