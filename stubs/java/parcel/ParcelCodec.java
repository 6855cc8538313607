package parcel;

/** Stand-in for a GMS parcel helper. */
public final class ParcelCodec {
    public static int marker;
}
