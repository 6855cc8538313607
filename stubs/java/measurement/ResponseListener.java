package measurement;

/** Stand-in for the measurement SDK's network response listener. */
public interface ResponseListener {
    void onResponse(String name, int status, Throwable error, byte[] body, java.util.Map headers);
}
