package com.google.android.gms.internal.play_billing;

/** Stand-in for a Play Billing internal that wraps a listener with a capacity; here the listener itself. */
public final class l3_2 {
    public static Object e(int capacity, Object listener) {
        return listener;
    }
}
