/*
 * Handles a tap on the sign-in screen's forgot-password link by requesting a login OTP by SMS for
 * the number in the fragment's phone field. An empty field or a number that is not exactly ten
 * digits only shows a toast. A valid number gets a progress bar and a click-blocking overlay on
 * the window root, sets the activity's skipBackHandling flag, and enqueues the request with an
 * ApiResponseCallback tagged 15. While that flag is set, taps do nothing.
 * SignInFragment.removeOverlays is the matching teardown that detaches both views and clears
 * isLoading.
 */
package app.network.callbacks;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.util.regex.Pattern;
import common.AppConstants;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final   SignInFragment fragment;

    public ForgotPasswordClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if(!fragment.registrationActivity.skipBackHandling) {
            // matches("") is true only for empty text, so only an empty field takes this branch;
            // whitespace still goes on to the pattern check below.
            if (fragment.phoneInput.getText().toString().matches("")) {
                Toast.makeText(fragment.hostActivity, R.string.enter_phone_no, Toast.LENGTH_SHORT).show();
            } else {

                // The service and request body are built before validation, so they are discarded
                // when the number is rejected.
                ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.newBuilder(AppConstants.BASE_URL), ApiService.class);
                Register register = new Register();
                // The body pairs the fixed "+91" country code and "sms" channel with the raw field
                // text, untrimmed.
                register.requestOTP("+91", fragment.phoneInput.getText().toString(), "sms");

                String mobileNumberPattern = "^\\d{10}$";
                String mobileNumber = fragment.phoneInput.getText().toString();
                Pattern pattern = Pattern.compile(mobileNumberPattern);

                // The field must be exactly ten ASCII digits: "9876543210" passes, while
                // "+919876543210" or "98765 43210" gets the invalid-number toast.
                if (pattern.matcher(mobileNumber).matches()) {
                    // isLoading stops a second progress bar and overlay pair from being stacked
                    // before removeOverlays resets the flag.
                    if (!fragment.isLoading) {
                        fragment.isLoading = Boolean.valueOf(true);
                        LayoutInflater inflater = fragment.getLayoutInflater();
                        fragment.progressBar = (ViewGroup) inflater.inflate(R.layout.progress_bar, (ViewGroup) null);
                        ViewGroup rootView = (ViewGroup) fragment.getActivity().findViewById(android.R.id.content).getRootView();
                        rootView.addView(fragment.progressBar);
                        // add a transparent overlay over the content
                        fragment.overlay = new View( fragment.getActivity());
                        RetrofitClient.setLayoutSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, fragment.overlay);
                        fragment.overlay.setBackgroundColor(Color.TRANSPARENT);
                        fragment.overlay.setClickable(true);  // This prevents clicks from going through to the views below
                        rootView.addView( fragment.overlay);
                    }
                    // The flag is set before the call so that further taps here, on sign-in, and
                    // on the enter-OTP link are ignored while the request is pending.
                    fragment.registrationActivity.skipBackHandling = true;
                    // The callback receives this listener, which gives it access to the fragment
                    // and its overlays.
                    apiService.requestLoginOtp("YOUR_ORG_ID", register).enqueue(  new ApiResponseCallback(15,this));

                } else {
                    Toast.makeText(fragment.hostActivity, R.string.enter_valid_mobile_no, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
