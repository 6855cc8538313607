/*
 * Handles the results of VideoActivity's Retrofit calls, and the action value picks the meaning: 0
 * is the license fetch and any other value is a usage report. A successful license response is
 * decrypted, which fills videoUrl and licenseJson (a JWK set with one "oct" key), and TickTask is
 * then run on the UI thread. Every license outcome clears requestInProgress, which
 * VideoClickListener checks before letting the user leave. For usage reports, any response resets
 * watchedSeconds to 0, and a transport failure finishes the activity.
 */
package com.sysavex.b2c.Video;

import android.util.Log;
import android.widget.Toast;

import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.Base64Util;
import network.RetrofitClient;
import network.ResponseUtils;
import common.AppConstants;

public final class VideoApiCallback implements Callback {
    public final int action;
    public final VideoActivity activity;
    public VideoApiCallback(VideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        int action = this.action;
        VideoActivity activity = this.activity;
        switch (action) {
            case 0:
                    PrintStream out = System.out;
                    String prefix = "Error failure: ";
                    RetrofitClient.printFailure(th, new StringBuilder(prefix), out);
                    // Clearing requestInProgress lets the back click finish the activity again.
                    activity.requestInProgress = false;
                    // Only failures whose message mentions "host" get the connectivity toast; all
                    // others are only printed.
                    if (th.getMessage() != null && th.getMessage().contains("host")) {
                        Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
               return;
            default:
                // Any action other than 0 is the usage report, and a failure there closes the
                // screen.
                System.out.println("Error failure: in updating video progress" + th.getMessage());
                activity.finish();
        }
    }

    @Override
    public final void onResponse(Call response, Response localResponse) {
        int action = this.action;
        VideoActivity activity = this.activity;
        switch (action) {
            case 0:
                if (localResponse.isSuccessful()) {
                    activity.requestInProgress = false;

                    // The body must be a Gson JsonObject with a "license" string; if the field is
                    // missing, the code throws and lands in the catch below.
                    JsonObject jsonObject = (JsonObject) localResponse.body();

                    try {
                        String encryptedData = jsonObject.get("license").getAsString();

// Decrypt the data
                        String decryptedData = CryptoUtils.decrypt(encryptedData);
                        // The decrypted text must be a JSON object with "url", "kid" and "key"
                        // strings.
                        JsonObject obj = new JsonParser().parse(decryptedData).getAsJsonObject();
                        activity.videoUrl= obj.get("url").getAsString();
                        Log.e("MPD_URL: ", activity.videoUrl);

                        try {
                            // A template with one key entry, keys[0]; its kid and k values are
                            // overwritten below.
                            String str = "{\"keys\":[{\"kty\":\"oct\",\"kid\":\"KID_PLACEHOLDER\",\"k\":\"KEY_PLACEHOLDER\"}],\"type\":\"temporary\"}";
                            JSONObject converted = new JSONObject(str);

                            JSONArray keysArray = (JSONArray) converted.getJSONArray("keys");
                            JSONObject firstKey = (JSONObject) keysArray.getJSONObject(0);
                            // Decoding and then re-encoding through Base64Util puts kid and key
                            // into the form that Base64Util.encode produces.
                            String kd = Base64Util.encode(Base64Util.decode(obj.get("kid").getAsString()));

                            String ke = Base64Util.encode(Base64Util.decode(obj.get("key").getAsString()));

                            // Keeping only the text before the first '=' drops the trailing base64
                            // padding, because '=' appears only at the end.
                            kd = kd.split("=")[0];
                            ke = ke.split("=")[0];
                            // The regex matches a backslash followed by a slash and turns it into
                            // a plain slash; only kid gets this step.
                            kd = kd.replaceAll( "\\\\/", "/");
                            firstKey.put("kid", kd);
                            firstKey.put("k", ke);
                            activity.licenseJson = converted.toString();
                        } catch (JSONException e) {
                            // The rethrown RuntimeException is still caught by the outer catch, so
                            // it also ends as the decryption toast.
                            throw new RuntimeException(e);
                        }

                        // Runs only after videoUrl and licenseJson are both set.
                        activity.runOnUiThread(new TickTask(1, this));
                    }
                    catch(Exception e) {
                        Toast.makeText(activity, "Error in decryption", Toast.LENGTH_SHORT).show();
                        Log.e("Error","Error in decryption");
                    }

                }else {
                    activity.requestInProgress = false;
                    PrintStream out = System.out;
                    String prefix = "Error response code: ";
                    // The error body is read only when printResponseCode returns non-null. Its
                    // text picks which toast is shown, and a failure to read it is rethrown.
                    if (RetrofitClient.printResponseCode(localResponse, new StringBuilder(prefix), out) != null) {
                        try {
                            String errorBody = ResponseUtils.readErrorBody(localResponse);
                            Log.e("Error response body: ", errorBody);
                            if (errorBody.contains("host")) {
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            } else if (errorBody.contains("not found")) {
                                Toast.makeText(activity, "JsonObject not Found. Try again later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                return;
            default:
                if (localResponse.isSuccessful()) {
                    Log.e("Video usage updated: ", "Success");

                } else {
                    PrintStream out = System.out;
                    String prefix = "Error response code: ";
                    if (RetrofitClient.printResponseCode(localResponse, new StringBuilder(prefix), out) != null) {
                        Toast.makeText(activity, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(localResponse));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Reached after both successful and error responses, so the counted seconds are
                // dropped either way.
                activity.watchedSeconds = 0;
        }
    }
}
