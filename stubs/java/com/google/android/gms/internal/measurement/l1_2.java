package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement SDK's event-listener binder. */
public class l1_2 extends android.os.Binder {
    public final zb.b_2 listener;

    public l1_2(zb.b_2 listener) {
        this.listener = listener;
    }
}
