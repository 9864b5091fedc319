/*
 * Contract for message metadata: a default instance, a proto2 flag and a syntax number.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgso;

public interface MessageInfo2 {
    zzgso getDefaultInstance();

    boolean isProto2();

    int getSyntax();
}
