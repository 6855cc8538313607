package measurement;

/** Stand-in for the measurement SDK's response recorder. */
public interface EventRecorder {
    void record(String name, int status, Throwable error, byte[] body, java.util.Map headers);
}
