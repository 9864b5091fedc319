/*
 * A Parcelable creator that rebuilds a zzaxj from a Parcel and makes zzaxj arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaxj;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzaxj(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaxj[size];
    }
}
