// Stands in for Facebook's com.facebook.share.model.ShareContent base (unnamed/LinkShareContent extends it): a Parcelable whose base part here holds no fields.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareContentModel<P extends ShareContentModel<P, E>, E> implements Parcelable {
    public ShareContentModel(Parcel parcel) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
