// Stands in for protobuf-lite's MessageInfo as Play services auth's copy names it (unnamed/ProtoMessageInfo implements it).
package unnamed;

import com.google.android.gms.internal.auth.zzfw;

public interface ProtoMessage {
    zzfw getMessageInfo();

    boolean isProto2();

    int getSyntax();
}
