/* Stand-in for a measurement SDK flag read (merged branch of app.auth.ResponseFetcher). */
package com.google.android.gms.internal.measurement;

public final class ab_2 {
    public static void a() {
    }
}
