package client;

/** Stand-in for the Google API client's connection-result callback. */
public interface ConnectionCallback {
    void onConnectionResult(connection.ConnectionStatus status);
}
