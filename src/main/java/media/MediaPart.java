/*
 * Parcelable pair of a MIME type and a nested Parcelable payload, with a PNG type for locally
 * built instances.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaPart implements Parcelable {
    public final String mimeType;
    public final Parcelable payload;
    
    public static final Parcelable.Creator<MediaPart> CREATOR = new ListAdapterHolder(1);

    public MediaPart(final Parcelable payload) {
        this.mimeType = "image/png";
        this.payload = payload;
    }
    
    /**
     * Reads fields in the same order writeToParcel writes them; changing either order corrupts the
     * other.
     */
    public MediaPart(final Parcel parcel) {
        this.mimeType = parcel.readString();
        // The application class loader lets the payload's concrete class be found when
        // unparcelling.
        this.payload = parcel.readParcelable(ContextProvider.getApplicationContext().getClassLoader());
    }
    
    @Override
    public int describeContents() {
        // 1 is Parcelable.CONTENTS_FILE_DESCRIPTOR, declaring that the contents may hold a file
        // descriptor.
        return 1;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.mimeType);
        parcel.writeParcelable(this.payload, flags);
    }
}
