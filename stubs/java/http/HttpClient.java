package http;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttpClient under the name the first commit uses: the client built from a ClientBuilder. */
public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(ClientBuilder builder) {
        client = builder.build();
    }
}
