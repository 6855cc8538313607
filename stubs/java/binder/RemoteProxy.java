// Stand-in for Play Billing's internal binder proxy: the remote binder and a parcel with its interface token.
package binder;

import android.os.IBinder;
import android.os.Parcel;

/** Stand-in for Play Billing's internal binder proxy: the remote binder and a parcel with its interface token. */
public class RemoteProxy {
    public IBinder remote;
    public String descriptor;

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
