/*
 * Parcelable link share content that adds a title, description, image Uri and quote to the fields
 * its base class handles. Fields are read and written in one fixed sequence: base fields, then
 * title, description, imageUri and quote.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class LinkShareContent extends ShareContentModel<LinkShareContent, Object> {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<LinkShareContent> CREATOR = new Parcelable.Creator<LinkShareContent>() {
        @Override
        public LinkShareContent createFromParcel(Parcel parcel) {
            return new LinkShareContent(parcel);
        }

        @Override
        public LinkShareContent[] newArray(int size) {
            return new LinkShareContent[size];
        }
    };

    @Deprecated
    public final String description;

    @Deprecated
    public final Uri imageUri;
    public final String quote;

    @Deprecated
    public final String title;

    public LinkShareContent(Parcel parcel) {
        super(parcel);
        // Must read in exactly the order writeToParcel writes, or values land in the wrong fields;
        // for example, swapping the first two reads would turn the description into the title.
        this.title = parcel.readString();
        this.description = parcel.readString();
        // Uses Uri's class loader so readParcelable can create the Uri; a null written there comes
        // back as null.
        this.imageUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.quote = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeParcelable(this.imageUri, 0);
        parcel.writeString(this.quote);
    }
}
