/*
 * A zzgv subclass that passes its two classes to the superclass constructor and keeps the given
 * zzgt as factory.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzgt;
import com.google.android.gms.internal.firebase_auth_api.zzgv;

public final class ClassPairWrapper extends zzgv {
    public final zzgt factory;

    public ClassPairWrapper(Class cls, Class cls2, zzgt factory) {
        super(cls, cls2);
        this.factory = factory;
    }
}
