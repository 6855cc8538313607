package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's ByteString. */
public class x5_2 {
    public int l() {
        return 0;
    }
}
