/*
 * Static pass-throughs to RetrofitClient's Retrofit, error-printing and layout helpers under
 * another class name, so a call through either class behaves the same. The class holds no state,
 * and its private constructor prevents instances.
 */
package utils;

import android.view.View;

import java.io.PrintStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

import network.RetrofitClient;

/** The name some screens call network.RetrofitClient's helpers by; each method only hands over to RetrofitClient. */
public final class LogUtils {

    public static Retrofit.Builder buildRetrofit(String baseUrl, OkHttpClient client) {
        return RetrofitClient.buildRetrofit(baseUrl, client);
    }

    public static <T> T createService(Retrofit.Builder builder, Class<T> service) {
        return RetrofitClient.createService(builder, service);
    }

    /**
     * Returns whatever RetrofitClient.printErrorCode returns, with prefix and out passed on
     * unchanged.
     */
    public static ResponseBody printErrorCode(Response<?> response, StringBuilder prefix, PrintStream out) {
        return RetrofitClient.printErrorCode(response, prefix, out);
    }

    public static void printError(Throwable th, StringBuilder prefix, PrintStream out) {
        RetrofitClient.printError(th, prefix, out);
    }

    /**
     * The arguments keep the same order here: width, height, then the view.
     */
    public static void setLayoutSize(int width, int height, View view) {
        RetrofitClient.setLayoutSize(width, height, view);
    }

    private LogUtils() {
    }
}
