/*
 * Saved view state for a pager, carrying the current item, the scroll state and a nested adapter
 * Parcelable after the base View state. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.h3_2;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new h3_2(7);
    public Parcelable adapterState;
    public int currentItem;
    public int scrollState;

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.currentItem = parcel.readInt();
        this.scrollState = parcel.readInt();
        // Read with the caller's class loader so the nested Parcelable's class resolves; a null
        // written here reads back as null.
        this.adapterState = parcel.readParcelable(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.currentItem);
        parcel.writeInt(this.scrollState);
        parcel.writeParcelable(this.adapterState, i);
    }
}
