package apiclient;

/** Stand-in for the Google API client's connection-failed handler. */
public interface FailureHandler {
    void onConnectionFailed(connection.ConnectionStatus status);
}
