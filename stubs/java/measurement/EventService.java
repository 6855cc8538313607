package measurement;

/** Stand-in for the measurement SDK's event service. */
public class EventService {
    public Object config = new MeasurementConfig();

    public Object clock() {
        return this;
    }

    /**
     * Empty in this stub, so no event is logged.
     */
    public void logInternal(String origin, String name, android.os.Bundle params, boolean a, boolean b, long timeMillis) {
    }

    public void logEvent(long timeMillis, android.os.Bundle params, String origin, String name) {
    }

    public void setUserProperty(String origin, String name, Object value, long timeMillis) {
    }
}
