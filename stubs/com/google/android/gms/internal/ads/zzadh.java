// Stands in for Google Mobile Ads' obfuscated internal class zzadh, a Parcelable read back by its creator in unnamed/ (type and Parcel constructor only).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class zzadh {
    public zzadh(Parcel parcel) {
    }
}
