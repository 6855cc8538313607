package measurement;

/** Stand-in for the measurement SDK's logger and its info channel. */
public class MeasurementLogger {
    public final Channel infoLog = new Channel();

    public static class Channel {
        public void log(String message) {
        }

        public void logValue(Object value, String message) {
        }
    }
}
