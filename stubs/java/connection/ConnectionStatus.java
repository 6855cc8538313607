package connection;

/** Stand-in for the Google API client's ConnectionResult (its error code). */
public class ConnectionStatus {
    public int errorCode;
}
