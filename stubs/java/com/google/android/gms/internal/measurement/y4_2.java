package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement SDK's configuration loader: a the resolver, b the uri, L the projection. */
public class y4_2 {
    public static final String[] L = {"key", "value"};
    public android.content.ContentResolver a;
    public android.net.Uri b;
}
