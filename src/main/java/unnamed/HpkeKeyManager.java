/*
 * Turns a stored key message into a runtime object, with the constructor's variant choosing how.
 * Variant 0 casts the key to zzpe and wraps its raw bytes in zzqu. Any other variant treats the
 * key as an HPKE private key: it validates the key, resolves the KEM, KDF and AEAD objects from
 * its params through j1, picks an encoding length and pairs the private bytes with public bytes
 * before building h1. The field checks throw IllegalArgumentException with a message naming the
 * missing part.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.e1;
import com.google.android.gms.internal.firebase_auth_api.f1;
import com.google.android.gms.internal.firebase_auth_api.h1;
import com.google.android.gms.internal.firebase_auth_api.i1;
import com.google.android.gms.internal.firebase_auth_api.j1;
import com.google.android.gms.internal.firebase_auth_api.zzaek;
import com.google.android.gms.internal.firebase_auth_api.zzff;
import com.google.android.gms.internal.firebase_auth_api.zzgw;
import com.google.android.gms.internal.firebase_auth_api.zznb;
import com.google.android.gms.internal.firebase_auth_api.zznh;
import com.google.android.gms.internal.firebase_auth_api.zznk;
import com.google.android.gms.internal.firebase_auth_api.zzpe;
import com.google.android.gms.internal.firebase_auth_api.zzpx;
import com.google.android.gms.internal.firebase_auth_api.zzqt;
import com.google.android.gms.internal.firebase_auth_api.zzqu;

import java.security.GeneralSecurityException;

public final class HpkeKeyManager extends zzgw {
    /**
     * 0 selects the zzpe wrapper path in zza; every other value selects the private-key path.
     */
    public final int variant;

    public HpkeKeyManager(Class cls, int variant) {
        super(cls);
        this.variant = variant;
    }

    @Override
    public final Object zza(zzaek key) throws GeneralSecurityException {
        switch (this.variant) {
            case 0:
                zzpe keyData = (zzpe) key;
                return new zzqu(keyData.zze().zzt());
            default:
                zznk privateKey = (zznk) key;
                // The checks run in this order so that the zze() and zzb() reads below find the
                // public key and its params set.
                if (!privateKey.zzk()) {
                    throw new IllegalArgumentException("HpkePrivateKey is missing public_key field.");
                }
                if (!privateKey.zze().zzl()) {
                    throw new IllegalArgumentException("HpkePrivateKey.public_key is missing params field.");
                }
                if (privateKey.zzf().zzs()) {
                    throw new IllegalArgumentException("HpkePrivateKey.private_key is empty.");
                }
                // params is read once and feeds the three j1 lookups and the length choice.
                zznh params = privateKey.zze().zzb();
                i1 kem = j1.b(params);
                e1 kdf = j1.c(params);
                f1 aead = j1.a(params);
                // The id is offset by 2, so params.zzf() values 3 to 6 give indexes 1 to 4; for
                // example zzf() of 4 gives index 2 and a length of 65. Any other id reaches the
                // throw, whose message names the id through zznb.zza.
                int kemIndex = params.zzf() - 2;
                int encodingLength = 32;
                if (kemIndex == 1) {
                    encodingLength = 32;
                } else if (kemIndex == 2) {
                    encodingLength = 65;
                } else if (kemIndex == 3) {
                    encodingLength = 97;
                } else {
                    if (kemIndex != 4) {
                        throw new IllegalArgumentException("Unable to determine KEM-encoding length for ".concat(zznb.zza(params.zzf())));
                    }
                    encodingLength = 133;
                }
                // Recomputed through the same call chain that produced params, so it matches
                // kemIndex.
                int kemId = privateKey.zze().zzb().zzf() - 2;
                KeyHolder keyHolder;
                // Index 1 derives the public bytes from the private bytes with zzqt.zzb. Indexes 2
                // to 4 take the stored public bytes and pass them, with the private bytes, through
                // zzpx on the curve from zzff.d, ignoring its return value, before KeyPairHolder
                // is built.
                if (kemId != 1) {
                    if (kemId != 2 && kemId != 3 && kemId != 4) {
                        throw new GeneralSecurityException("Unrecognized HPKE KEM identifier");
                    }
                    byte[] privateBytes = privateKey.zzf().zzt();
                    byte[] publicBytes = privateKey.zze().zzg().zzt();
                    int curve = zzff.d(privateKey.zze().zzb().zzf());
                    zzpx.zzf(zzpx.zzk(zzpx.zzl(curve), 1, publicBytes), zzpx.zzi(curve, privateBytes));
                    keyHolder = new KeyPairHolder(privateBytes, publicBytes);
                } else {
                    byte[] privateBytes = privateKey.zzf().zzt();
                    keyHolder = new DerivedKeyPairHolder(privateBytes, zzqt.zzb(privateBytes));
                }
                // h1 bundles the key holder, the three resolved objects and the encoding length
                // chosen above.
                return new h1(keyHolder, kem, kdf, aead, encodingLength);
        }
    }
}
