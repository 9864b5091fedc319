/*
 * Stateless lookup, shared through INSTANCE, that accepts only subclasses of zzadf. It gets their
 * message info by calling zzj(3, null, null) on the object that zzadf.h returns.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzadf;

public final class ProtoMessageInfoFactory implements MessageInfoLookup {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public final MessageInfoSource messageInfoFor(Class cls) {
        if (!zzadf.class.isAssignableFrom(cls)) {
            String name = cls.getName();
            // For example, String.class fails this check and throws IllegalArgumentException
            // naming java.lang.String.
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }
        try {
            return (MessageInfoSource) zzadf.h(cls.asSubclass(zzadf.class)).zzj(3, null, null);
        } catch (Exception e) {
            // Any exception from h, zzj or the cast is rethrown as a RuntimeException that names
            // the class and keeps the cause.
            String name2 = cls.getName();
            throw new RuntimeException(name2.length() != 0 ? "Unable to get message info for ".concat(name2) : new String("Unable to get message info for "), e);
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        return zzadf.class.isAssignableFrom(cls);
    }
}
