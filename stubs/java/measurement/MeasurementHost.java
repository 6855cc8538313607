package measurement;

/** Stand-in for the measurement SDK's session host. */
public class MeasurementHost {
    public Object config = new MeasurementConfig();
    private final SessionPrefs prefs = new SessionPrefs();

    /**
     * Empty in this stub, so neither assertion checks anything.
     */
    public void assertThreadOwner() {
    }

    public void assertRunning() {
    }

    public SessionPrefs prefs() {
        return prefs;
    }

    public SessionManager sessionManager() {
        return new SessionManager();
    }

    public Object clock() {
        return this;
    }

    public MeasurementLogger logger() {
        return new MeasurementLogger();
    }

    public EventService eventService() {
        return new EventService();
    }

    public static class SessionManager {
        public void reset() {
        }
    }
}
