package client;

/** Stand-in for the Google API client's telemetry record. */
public class TelemetryRecord implements android.os.Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }
}
