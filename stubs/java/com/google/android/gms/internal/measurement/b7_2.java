package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's MessageLite. */
public interface b7_2 {
}
