/*
 * Builds four static objects once, when the class loads, from the type URL of Tink's HmacKey. zzgv
 * and zzfz are each made from a static zza field plus two classes. zzgr and zzfv are each made
 * from a static zza field, the parsed type URL and one class. The first pair shares zzgz as its
 * last class, and the second pair shares zzgy.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzfv;
import com.google.android.gms.internal.firebase_auth_api.zzfz;
import com.google.android.gms.internal.firebase_auth_api.zzgr;
import com.google.android.gms.internal.firebase_auth_api.zzgv;
import com.google.android.gms.internal.firebase_auth_api.zzgy;
import com.google.android.gms.internal.firebase_auth_api.zzgz;
import com.google.android.gms.internal.firebase_auth_api.zzhj;
import com.google.android.gms.internal.firebase_auth_api.zzie;
import com.google.android.gms.internal.firebase_auth_api.zzin;
import com.google.android.gms.internal.firebase_auth_api.zzio;
import com.google.android.gms.internal.firebase_auth_api.zzip;
import com.google.android.gms.internal.firebase_auth_api.zziq;
import com.google.android.gms.internal.firebase_auth_api.zzir;
import com.google.android.gms.internal.firebase_auth_api.zzqv;

public final class HmacKeyTemplates {
    public static final zzgv hmacKeyManager;
    public static final zzgr hmacKeyWrapper;
    public static final zzfz hmacKeyFactory;
    public static final zzfv hmacKeyTemplateSet;

    static {
        // zzhj.zzb turns the type URL string into a single zzqv that the wrapper and the template
        // set both reuse.
        zzqv hmacKeyTypeUrl = zzhj.zzb("type.googleapis.com/google.crypto.tink.HmacKey");
        hmacKeyManager = zzgv.zza(zzio.zza, zzin.class, zzgz.class);
        hmacKeyWrapper = zzgr.zza(zzip.zza, hmacKeyTypeUrl, zzgz.class);
        hmacKeyFactory = zzfz.zza(zziq.zza, zzie.class, zzgy.class);
        hmacKeyTemplateSet = zzfv.zzb(zzir.zza, hmacKeyTypeUrl, zzgy.class);
    }
}
