/*
 * Sets up, once at class load, four static objects for the Tink AES-CMAC key type. Two are built
 * from a zz singleton plus a pair of classes. The other two also take the key type URL converted
 * to bytes. zzgz.class is shared by the first two, and zzgy.class by the last two.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzfv;
import com.google.android.gms.internal.firebase_auth_api.zzfz;
import com.google.android.gms.internal.firebase_auth_api.zzgr;
import com.google.android.gms.internal.firebase_auth_api.zzgv;
import com.google.android.gms.internal.firebase_auth_api.zzgy;
import com.google.android.gms.internal.firebase_auth_api.zzgz;
import com.google.android.gms.internal.firebase_auth_api.zzhj;
import com.google.android.gms.internal.firebase_auth_api.zzhn;
import com.google.android.gms.internal.firebase_auth_api.zzhv;
import com.google.android.gms.internal.firebase_auth_api.zzhw;
import com.google.android.gms.internal.firebase_auth_api.zzhx;
import com.google.android.gms.internal.firebase_auth_api.zzhy;
import com.google.android.gms.internal.firebase_auth_api.zzhz;
import com.google.android.gms.internal.firebase_auth_api.zzqv;

public final class TinkAesCmacKeys {
    public static final zzgv aesCmacPrimitive;
    public static final zzgr aesCmacKeyManager;
    public static final zzfz aesCmacKeyFactory;
    public static final zzfv aesCmacPublicKeyFactory;

    static {
        // Type URL under which Tink identifies AES-CMAC keys.
        String str = "type.googleapis.com/google.crypto.tink.AesCmacKey";
        // Converted once and reused by both the key manager and the public key factory, so the two
        // refer to the same type.
        zzqv typeUrlBytes = zzhj.zzb(str);
        zzgv primitive = zzgv.zza(zzhw.zza, zzhv.class, zzgz.class);
        aesCmacPrimitive = primitive;
        aesCmacKeyManager = zzgr.zza(zzhx.zza, typeUrlBytes, zzgz.class);
        final zzhy keyParser = zzhy.zza;
        aesCmacKeyFactory = zzfz.zza(keyParser, zzhn.class, zzgy.class);
        aesCmacPublicKeyFactory = zzfv.zzb(zzhz.zza, typeUrlBytes, zzgy.class);
    }
}
