/*
 * Parcelable creator that builds a zzadj from a Parcel and allocates zzadj arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzadj;

public final class ProtoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzadj(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzadj[size];
    }
}
