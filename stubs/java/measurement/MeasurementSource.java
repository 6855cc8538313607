package measurement;

/** Stand-in for the measurement SDK's source. */
public class MeasurementSource {
}
