/*
 * Holds three option values, a client version string and two flags, behind the accessors that
 * zzfmz declares. Equality and hashing go by those three values alone. Because equals reads the
 * other object through zzb, zzc and zzd, an instance can equal any other zzfmz that reports the
 * same values.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfmz;

public final class AdShieldOptions extends zzfmz {

    /**
     * Must be non-null, because equals and hashCode call methods on it.
     */
    public final String clientVersion;
    public final boolean shouldGetAdvertisingId;
    public final boolean isGooglePlayServicesAvailable;

    public AdShieldOptions(String str, boolean z, boolean z2) {
        this.clientVersion = str;
        this.shouldGetAdvertisingId = z;
        this.isGooglePlayServicesAvailable = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any zzfmz is accepted, not only this class, so the comparison goes through the accessors
        // rather than through fields.
        if (obj instanceof zzfmz) {
            zzfmz zzfmzVar = (zzfmz) obj;
            // zzd maps to shouldGetAdvertisingId and zzc maps to isGooglePlayServicesAvailable,
            // matching the accessors below, so the flags are not crossed.
            if (this.clientVersion.equals(zzfmzVar.zzb()) && this.shouldGetAdvertisingId == zzfmzVar.zzd() && this.isGooglePlayServicesAvailable == zzfmzVar.zzc()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is ((clientVersion.hashCode() ^ 1000003) * 1000003 ^ b1) * 1000003 ^ b2, where
        // b is 1231 for true and 1237 for false, as in Boolean.hashCode. For example, if both
        // flags are true, the last step XORs with 1231.
        return (((((this.clientVersion.hashCode() ^ 1000003) * 1000003) ^ (true != this.shouldGetAdvertisingId ? 1237 : 1231)) * 1000003) ^ (true != this.isGooglePlayServicesAvailable ? 1237 : 1231) ) ;
    }

    @Override
    public final String toString() {
        return "AdShield2Options{clientVersion=" + this.clientVersion + ", shouldGetAdvertisingId=" + this.shouldGetAdvertisingId + ", isGooglePlayServicesAvailable=" + this.isGooglePlayServicesAvailable + "}";
    }

    @Override // com.google.android.gms.internal.ads.zzfmz
    public final String zzb() {
        return this.clientVersion;
    }

    @Override // com.google.android.gms.internal.ads.zzfmz
    public final boolean zzc() {
        return this.isGooglePlayServicesAvailable;
    }

    @Override // com.google.android.gms.internal.ads.zzfmz
    public final boolean zzd() {
        return this.shouldGetAdvertisingId;
    }
}
