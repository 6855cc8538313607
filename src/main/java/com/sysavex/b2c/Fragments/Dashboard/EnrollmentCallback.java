/*
 * Retrofit callback for a course page, chosen by action: 0 handles a token refresh reply and any
 * other value handles a free-course enrollment reply. A successful refresh stores the new tokens
 * in the session and, while the fragment is attached, builds the billing manager with a
 * PriceFetchCallback. The enrollment branch restarts the dashboard with a refresh flag on success
 * and shows error toasts on some failures. In every enrollment outcome it clears
 * exploreActivity.loaded and removes the progress overlay, so the button can be pressed again.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import app.billing.BillingManager;
import network.ResponseUtils;
import utils.LogUtils;

import java.io.IOException;
import java.io.PrintStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EnrollmentCallback implements Callback {
    public final int action;
    public final TryCourseFragment host;

    public EnrollmentCallback(TryCourseFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch(this.action){
            case 0:

                // A failed refresh call is only logged; the fragment's tokens and billing manager
                // stay unchanged.
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));


                break;
            default:

                PrintStream out = System.out;
                LogUtils.printError(t, new StringBuilder("Error failure: "), out);
                ExploreCourse activity = host.exploreActivity;
                // Clearing loaded and the overlay lets the user tap the course button again after
                // a network failure.
                activity.loaded = false;
                host.removeProgressOverlay();



                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(this.action){
            case 0:

                if (response.isSuccessful()) {


                    // The body is turned back into JSON with Gson so that the token and
                    // refresh_token fields can be read by their serialized names. Both fields must
                    // be present: JsonObject.get returns null for a missing key, and getAsString
                    // then throws.
                    Refresh_token tokenResponse = (Refresh_token) response.body();

                    // Extract the new tokens from the response
                    String newAccessToken = new Gson().toJson(tokenResponse);


                    JsonObject obj = (JsonObject) new JsonParser().parse(newAccessToken);

                    // The new access token is stored in host.pendingUrl and then passed to the
                    // session together with the refresh token.
                    host.pendingUrl = obj.get("token").getAsString();

                    String newRefresh = obj.get("refresh_token").getAsString();

                    Log.e("New tokens: ", "received in exercise activity");

                    host.session.updateTokens(host.pendingUrl, newRefresh);

                   // The billing manager, with a PriceFetchCallback for this fragment, is created
                   // only when host.isAdded() holds.
                   if(host.isAdded())
                    host.accessChecker =  BillingManager.getInstance(host.requireActivity(), new PriceFetchCallback(host));


                } else {
                    try {
                        // The error body is read for logging. An IOException while reading it is
                        // rethrown unchecked.
                        Log.e("Error refreshing token. Response code: ", ResponseUtils.readErrorBody(response));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }


                    try {
                        JsonObject errorJson = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }


                }





                break;
            default:

                if (response.isSuccessful()) {
                    Log.e("Free course +: ", ((Register) response.body()).toString());

                    // NEW_TASK with CLEAR_TASK discards every activity in the task and starts the
                    // dashboard as the only one, carrying refresh_required. The toast is then
                    // shown through this fragment's activity.
                    Intent intent = new Intent(host.getActivity(), DashboardActivity.class);
                    intent.putExtra("refresh_required", "yes"); // Custom flag
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    host.startActivity(intent);

                    Toast.makeText(host.requireActivity(),"Enrollment Successful.",Toast.LENGTH_SHORT).show();


                } else {
                    System.out.println("Error response code: " + response.code());
                    // The check looks at the decimal text of the status code. So 500, 503, and any
                    // other code with a 5 among its digits show the generic toast.
                    if(String.valueOf(response.code()).contains("5")){
                        Toast.makeText(host.requireActivity(),"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                    }
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", ResponseUtils.readErrorBody(response));

                            // When the error body mentions "Service", the same message is also
                            // shown through the custome_toast layout, so both toasts can appear
                            // for one reply.
                            if(ResponseUtils.readErrorBody(response).contains("Service")){
                                View layout1 = host.requireActivity().getLayoutInflater().inflate(R.layout.custome_toast, null);
                                TextView text = layout1.findViewById(R.id.text);
                                text.setText("Something went wrong. Please try again later.");

                                Toast toast = new Toast(host.requireActivity());

                                // Set the duration of the toast to be displayed
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(layout1);
                                toast.show();

                            }

                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                // This runs after both success and error replies, so the in-flight flag and the
                // overlay do not outlive the request.
                host.exploreActivity.loaded = false;
                host.removeProgressOverlay();


                break;
        }
    }
}
