package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement SDK's queued listener registration. */
public class s1_2 implements Runnable {
    public final m1_2 client;
    public final l1_2 listener;

    public s1_2(m1_2 client, l1_2 listener, int kind) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (client.h != null) {
                client.h.registerOnMeasurementEventListener(listener);
            }
        } catch (android.os.RemoteException ignored) {
        }
    }
}
