package qf;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttpClient under the name the first commit uses: the client built from a HttpClientBuilder. */
public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(HttpClientBuilder builder) {
        client = builder.build();
    }
}
