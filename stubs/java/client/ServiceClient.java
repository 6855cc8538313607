package client;

/** Stand-in for the Google API client's service binding: its service, scopes and failure listener. */
public class ServiceClient extends ApiClient {
    public FailedListener failedListener;
    public Object service;

    public Object getService() {
        return service;
    }

    public java.util.Set scopes() {
        return java.util.Collections.emptySet();
    }

    public void requestService(Object accountAccessor, java.util.Set scopes) {
    }
}
