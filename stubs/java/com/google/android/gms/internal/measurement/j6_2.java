package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's Internal. */
public final class j6_2 {
    public static final java.nio.charset.Charset a = java.nio.charset.StandardCharsets.UTF_8;
}
