/*
 * Static helpers that every network caller shares. Builder methods return an unbuilt
 * Retrofit.Builder without a converter, so a caller must finish it with createService or add a
 * converter itself; getClient and builder(String, OkHttpClient) return a built Retrofit instead.
 * The auth-header and logging helpers append to the StringBuilder they are given, so a builder
 * passed twice gets a second token or code appended. Each alias forwards to one first form, so a
 * change to that form changes every alias.
 */
package network;

import android.view.View;
import android.view.ViewGroup;

import app.auth.TokenManager;

import java.io.PrintStream;

import http.AuthInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Small shared helpers: Retrofit builders for a base URL (optionally on a given OkHttpClient),
 * service creation with the Gson converter, "Bearer " header values from the stored access token,
 * response-code and failure logging, and full-size layout params for overlay views. Several names
 * do the same thing; each calls the first form.
 */
public final class RetrofitClient {

    private RetrofitClient() {
    }

    /** A Retrofit builder with only the base URL set. */
    public static Retrofit.Builder newBuilder(String baseUrl) {
        // Without client(...), Retrofit builds its own OkHttpClient when build() is called, so
        // requests from this builder get no interceptors.
        return new Retrofit.Builder().baseUrl(baseUrl);
    }

    /** A Retrofit builder with the base URL and the given client. */
    public static Retrofit.Builder newBuilder(String baseUrl, OkHttpClient client) {
        // Requests made from this builder go through the given client and any interceptors it has.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client);
    }

    public static Retrofit.Builder builder(String baseUrl) {
        return newBuilder(baseUrl);
    }

    public static Retrofit.Builder builderFor(String baseUrl) {
        return newBuilder(baseUrl);
    }

    public static Retrofit.Builder createBuilder(String baseUrl) {
        return newBuilder(baseUrl);
    }

    public static Retrofit.Builder retrofitBuilder(String baseUrl) {
        return newBuilder(baseUrl);
    }

    public static Retrofit.Builder buildRetrofit(String baseUrl) {
        return newBuilder(baseUrl);
    }

    public static Retrofit.Builder createBuilder(String baseUrl, OkHttpClient client) {
        return newBuilder(baseUrl, client);
    }

    public static Retrofit.Builder builderWithClient(String baseUrl, OkHttpClient client) {
        return newBuilder(baseUrl, client);
    }

    public static Retrofit.Builder retrofitBuilder(String baseUrl, OkHttpClient client) {
        return newBuilder(baseUrl, client);
    }

    public static Retrofit.Builder buildRetrofit(String baseUrl, OkHttpClient client) {
        return newBuilder(baseUrl, client);
    }

    public static Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return newBuilder(baseUrl, client);
    }

    /** The same, on the client an http.AuthInterceptor stand-in holds. */
    public static Retrofit.Builder createBuilder(String baseUrl, AuthInterceptor client) {
        // Uses the OkHttpClient held in the AuthInterceptor's client field.
        return newBuilder(baseUrl, client.client);
    }

    public static Retrofit.Builder buildRetrofit(String baseUrl, AuthInterceptor client) {
        return newBuilder(baseUrl, client.client);
    }

    /** A built Retrofit with the Gson converter for the base URL. */
    public static Retrofit getClient(String baseUrl) {
        // Built at once, so each call makes a new Retrofit with a default client.
        return newBuilder(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit.Builder getRetrofit(String baseUrl) {
        return newBuilder(baseUrl);
    }

    /** A built Retrofit with the Gson converter, the base URL and the given client. */
    public static Retrofit builder(String baseUrl, OkHttpClient client) {
        // Same name as builder(String) but returns a built Retrofit, not a Builder; the overload
        // picked decides which one the caller gets.
        return newBuilder(baseUrl, client).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** Adds the Gson converter, builds and creates the service. */
    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        // Changes the given builder. Calling this twice on the same builder adds a second Gson
        // converter to it.
        return builder.addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }

    public static <T> T createService(Retrofit retrofit, Class<T> service) {
        // Adds no converter; the service uses whatever converters the Retrofit was built with.
        return retrofit.create(service);
    }

    public static <T> T create(Retrofit.Builder builder, Class<T> service) {
        return createService(builder, service);
    }

    /** The prefix (e.g. "Bearer ") followed by the stored access token. */
    public static String appendAccessToken(TokenManager tokenManager, StringBuilder prefix) {
        // Example: prefix "Bearer " with stored token "abc" gives "Bearer abc"; a null token
        // appends "null".
        prefix.append(tokenManager.getAccessToken());
        return prefix.toString();
    }

    public static String appendToken(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String authorization(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String authorizationHeader(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String bearerHeader(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String bearerToken(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String buildAuthHeader(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String getAuthHeader(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    public static String withAccessToken(TokenManager tokenManager, StringBuilder prefix) {
        return appendAccessToken(tokenManager, prefix);
    }

    /** Prints the prefix and the response code; returns the error body (null when there is none). */
    public static ResponseBody printResponseCode(Response<?> response, StringBuilder prefix, PrintStream out) {
        // Example: prefix "status " and a 500 response print "status 500".
        prefix.append(response.code());
        out.println(prefix.toString());
        // The body is returned unread, so the caller decides whether to consume it.
        return response.errorBody();
    }

    public static ResponseBody checkResponse(Response<?> response, StringBuilder prefix, PrintStream out) {
        return printResponseCode(response, prefix, out);
    }

    public static ResponseBody logErrorResponse(Response<?> response, StringBuilder prefix, PrintStream out) {
        return printResponseCode(response, prefix, out);
    }

    public static ResponseBody logCodeAndGetErrorBody(Response<?> response, StringBuilder prefix, PrintStream out) {
        return printResponseCode(response, prefix, out);
    }

    public static ResponseBody printErrorCode(Response<?> response, StringBuilder prefix, PrintStream out) {
        return printResponseCode(response, prefix, out);
    }

    /** Prints the prefix and the failure's message. */
    public static void printFailure(Throwable th, StringBuilder prefix, PrintStream out) {
        // A throwable without a message appends "null".
        prefix.append(th.getMessage());
        out.println(prefix.toString());
    }

    public static void printError(Throwable th, StringBuilder prefix, PrintStream out) {
        printFailure(th, prefix, out);
    }

    /** Gives the view layout params of the given width and height. */
    public static void setLayoutSize(int width, int height, View view) {
        // Replaces any existing params, margins included, with a plain ViewGroup.LayoutParams.
        // width and height are pixels or MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public static void applyLayoutParams(int width, int height, View view) {
        setLayoutSize(width, height, view);
    }

    public static void applyLayoutSize(int width, int height, View view) {
        setLayoutSize(width, height, view);
    }

    public static void setLayoutParams(int width, int height, View view) {
        setLayoutSize(width, height, view);
    }
}
