/*
 * Implements MessageInfoSource with methods that each throw NullPointerException, because throw
 * null throws that, so no call returns.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaek;

public final class ThrowingMessageInfo implements MessageInfoSource {
    @Override
    public final zzaek getDefaultInstance() {
        throw null;
    }

    @Override
    public final boolean isProto2() {
        throw null;
    }

    @Override
    public final int getSyntax() {
        throw null;
    }
}
