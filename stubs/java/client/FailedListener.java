package client;

/** Stand-in for the Google API client's connection-failed listener. */
public interface FailedListener {
    void onConnectionFailed(connection.ConnectionStatus status);
}
