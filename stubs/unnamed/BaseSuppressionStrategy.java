// Stands in for kotlin.internal.PlatformImplementations as unnamed/SuppressionStrategy extends it: adds a suppressed throwable where the runtime has Throwable.addSuppressed.
package unnamed;

public class BaseSuppressionStrategy {
    public void suppress(Throwable cause, Throwable exception) {
        try {
            Throwable.class.getMethod("addSuppressed", Throwable.class).invoke(cause, exception);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
