package telemetry;

/** Stand-in for the GMS telemetry client. */
public class TelemetryClient extends client.ServiceClient {
}
