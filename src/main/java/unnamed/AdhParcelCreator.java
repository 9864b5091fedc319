/*
 * A Parcelable.Creator that rebuilds zzadh objects: createFromParcel passes the Parcel to zzadh's
 * Parcel constructor, and newArray gives a typed zzadh array of the requested length whose entries
 * are all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzadh;

public final class AdhParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new zzadh(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzadh[i];
    }
}
