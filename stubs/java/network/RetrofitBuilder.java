// Stand-in for OkHttpClient.Builder under the name the first commit uses, where the authenticator is set as a field.
package network;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkHttpClient.Builder under the name the first commit uses, where the authenticator
 * is set as a field. AuthInterceptor builds the real client from it.
 */
public final class RetrofitBuilder {
    public Authenticator authenticator;

    /**
     * Only the authenticator is carried over; all other client settings keep OkHttp's defaults.
     */
    public OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (authenticator != null) {
            builder.authenticator(authenticator);
        }
        return builder.build();
    }
}
