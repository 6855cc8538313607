package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's Schema. */
public interface l7_2 {
    void h(Object message, Object writer);
}
