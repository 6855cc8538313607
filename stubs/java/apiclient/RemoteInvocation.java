package apiclient;

/** Stand-in for the Google API client's remote call (RemoteCall). */
public interface RemoteInvocation {
    void invoke(client.ApiClient client, Object taskSource);
}
