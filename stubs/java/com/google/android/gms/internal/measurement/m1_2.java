package com.google.android.gms.internal.measurement;

/** Stand-in for the measurement SDK's client: a its log tag, e its listeners, h the service, b queues work. */
public class m1_2 {
    public String a = "FA";
    public final java.util.List e = new java.util.ArrayList();
    public Service h;

    public interface Service {
        void registerOnMeasurementEventListener(l1_2 listener) throws android.os.RemoteException;
    }

    public void b(Runnable task) {
        // Runs the task at once on the caller's thread; the real client queues it.
        task.run();
    }
}
