package telemetry;

/** Stand-in for the GMS telemetry service proxy. */
public class TelemetryService extends ipc.ServiceProxy {
}
