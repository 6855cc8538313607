package ipc;

/** Stand-in for a GMS binder proxy: its remote binder and interface descriptor. */
public class ServiceProxy {
    public android.os.IBinder remote;
    public String descriptor;
}
