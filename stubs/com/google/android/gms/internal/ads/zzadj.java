// Stands in for Google Mobile Ads' obfuscated internal class zzadj, a Parcelable read back by its creator in unnamed/ (type and Parcel constructor only).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public class zzadj {
    public zzadj(Parcel parcel) {
    }
}
