package network;

import okhttp3.OkHttpClient;

/** Stand-in for OkHttpClient under the name the first commit uses: the client built from a RetrofitBuilder. */
public final class AuthInterceptor {
    public final OkHttpClient client;

    public AuthInterceptor(RetrofitBuilder builder) {
        client = builder.build();
    }
}
