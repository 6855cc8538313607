/*
 * Receives Retrofit results for the OTP login flow of a LoginOtpFragment. Kind 0 handles the OTP
 * request sent on resend; any other kind handles OTP verification. On a verification error the
 * server's "detail" message is shown and the fragment's quoteDialog is closed. On verification
 * success the returned account id and token go to LoginOtpFragment.submitEncryptedLogin.
 */
package app.network.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Register;

import common.AppConstants;
import network.RetrofitClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback {
    /**
     * 0 selects OTP-request handling; any other value selects verification handling.
     */
    public final int kind;
    public final LoginOtpFragment fragment;

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        switch (kind) {
            case 0:
                System.out.println("Error failure: " + th.getMessage());
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.fragment.getActivity(), "Error: " + th.getMessage(), 0).show();
                return;
            default:
                RetrofitClient.printFailure(th, new StringBuilder("Error failure: "), System.out);
                // Closes the non-cancelable quote dialog that OtpClickListener showed before
                // sending the verify request.
                this.fragment.quoteDialog.dismiss();
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                // On success the body is only logged as JSON; nothing changes on screen.
                if (response.isSuccessful()) {
                    com.google.gson.Gson serializer = new com.google.gson.Gson();
                    Register register = (Register) response.body();
                    Log.e("Server JSON response: ", serializer.toJson(register));
                    return;
                }
                // Further handling happens only when RetrofitClient.checkResponse returns
                // non-null.
                if (RetrofitClient.checkResponse(response, new StringBuilder("Error response code: "), System.out) != null) {
                    try {
                        // Integer division groups codes by hundreds, e.g. 404 / 100 = 4, so each
                        // 4xx code shows the "detail" field of the JSON error body in a toast. A
                        // body that fails to parse or lacks that field only logs the exception
                        // message.
                        if (response.code() / 100 == 4) {
                            try {
                                Toast.makeText(this.fragment.getActivity(), ((com.google.gson.JsonObject) new com.google.gson.JsonParser().parse(response.errorBody().string())).get("detail").getAsString(), 0).show();
                            } catch (RuntimeException e2) {
                                Log.e("Error response body: ", String.valueOf(e2.getMessage()));
                            }
                        }
                        Log.e("Error response body: ", AppConstants.readBody(response));
                        return;
                    } catch (IOException e) {
                        // A failure to read the error body is rethrown unchecked on the callback
                        // thread.
                        throw new RuntimeException(e);
                    }
                }
                return;
            default:
                if (!response.isSuccessful()) {
                    // A missing error body skips the toast but still closes the dialog.
                    if (response.errorBody() != null) {
                        try {
                            Toast.makeText(this.fragment.getActivity(), new JSONObject(AppConstants.readBody(response)).getString("detail"), 0).show();
                            Log.e("Error response body: ", AppConstants.readBody(response));
                        } catch (JSONException e3) {
                            Log.e("Error response body: ", String.valueOf(e3.getMessage()));
                        }
                    }
                    this.fragment.quoteDialog.dismiss();
                    return;
                }
                Register register2 = (Register) response.body();
                try {
                    // The account id and server token from the verify response feed the
                    // device-onboarding request; any exception it raises is rethrown unchecked.
                    LoginOtpFragment.submitEncryptedLogin(this.fragment, register2.getAccountId(), register2.getToken());
                    return;
                } catch (Exception e4) {
                    throw new RuntimeException(e4);
                }
        }
    }

    public LoginCallback(LoginOtpFragment loginOtpFragment, int i) {
        this.kind = i;
        this.fragment = loginOtpFragment;
    }
}
