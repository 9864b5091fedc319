/*
 * Attaches one throwable to another as suppressed, using Throwable.addSuppressed when the API
 * level allows and the parent strategy otherwise. The level is read once by reflection, when
 * SdkVersion is first loaded.
 */
package unnamed;

public class SuppressionStrategy extends BaseSuppressionStrategy {
    @Override
    public void suppress(Throwable cause, Throwable exception) {
        // Throwable.addSuppressed needs API 19; an unknown version is treated as supported
        if (SdkVersion.sdkInt == null || SdkVersion.sdkInt.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.suppress(cause, exception);
        }
    }

    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer parsed = null;
            Integer value = null;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object o = versionClass.getField("SDK_INT").get(null);
                if (o instanceof Integer) {
                    parsed = (Integer) o;
                }
            } catch (Throwable th) {
                // SDK version not available
            }
            // Zero, negative values, a non-Integer field or any reflection failure all leave
            // sdkInt null. For example, off Android the class lookup fails and suppress then takes
            // the addSuppressed path.
            value = (parsed == null || parsed.intValue() <= 0) ? null : parsed;
            sdkInt = value;
        }
    }
}
