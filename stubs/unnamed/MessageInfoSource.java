// Stands in for protobuf-lite's MessageInfo as Firebase Auth's copy names it (unnamed/ThrowingMessageInfo, ProtoMessageInfoFactory).
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaek;

public interface MessageInfoSource {
    zzaek getDefaultInstance();

    boolean isProto2();

    int getSyntax();
}
