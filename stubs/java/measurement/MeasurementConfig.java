package measurement;

/** Stand-in for the measurement SDK's config. */
public class MeasurementConfig {
    public boolean isEnabled() {
        return false;
    }
}
