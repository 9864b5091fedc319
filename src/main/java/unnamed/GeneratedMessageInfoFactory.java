/*
 * Gets MessageInfo only for subclasses of zzkf, by calling zzl(3, null, null) on the object
 * returned by zzkf.h. Other types throw IllegalArgumentException, and any failure during the
 * lookup is rethrown as a RuntimeException naming the type. isSupported applies the same subclass
 * test, so callers can check before asking.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkf;

public final class GeneratedMessageInfoFactory implements MessageInfoFactory {
    public static final GeneratedMessageInfoFactory INSTANCE = new GeneratedMessageInfoFactory();

    @Override
    public final MessageInfo messageInfoFor(Class messageType) {
        if (!zzkf.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        try {
            return (MessageInfo) zzkf.h(messageType.asSubclass(zzkf.class)).zzl(3, null, null);
        } catch (Exception exception) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), exception);
        }
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return zzkf.class.isAssignableFrom(messageType);
    }
}
