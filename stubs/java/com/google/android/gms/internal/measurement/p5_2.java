package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's AbstractMessageLite. */
public abstract class p5_2 implements b7_2 {
    public abstract int a(l7_2 schema);
}
