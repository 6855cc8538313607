/*
 * Handles the get-OTP button on PhoneEntryFragment. The request goes ahead only when no request is
 * in flight and the phone field holds exactly ten digits. It then shows a progress bar with a
 * click-blocking overlay, marks the fragment as sending, sets the activity's skipBackHandling
 * flag, and enqueues a login OTP request by SMS with an ApiResponseCallback tagged 14. In every
 * other case it shows an invalid-number toast. PhoneEntryFragment.removeOverlays detaches the
 * overlay views and resets progressShown.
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

public final class GetOtpClickListener implements View.OnClickListener {
    public final   PhoneEntryFragment fragment;

    public GetOtpClickListener(PhoneEntryFragment fragment) {
        this.fragment  = fragment;
    }

    public final void onClick(View view) {

        // Both an in-flight request and a wrong length fall to the outer else, so while isSending
        // is true every tap shows the invalid-number toast.
        if(!fragment.isSending && fragment.phoneInput.getText().toString().length() == 10) {
            ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.newBuilder(AppConstants.BASE_URL), ApiService.class);
            Register register = new Register();
            // The body uses the fixed "+91" prefix and "sms" channel with the raw field text.
            register.requestOTP("+91", fragment.phoneInput.getText().toString(), "sms");
            String mobileNumberPattern = "^\\d{10}$";
            String mobileNumber = fragment.phoneInput.getText().toString();
            Pattern pattern = Pattern.compile(mobileNumberPattern);
            // Ten characters alone are not enough: "98765abcde" passes the length check but fails
            // here and shows the inner toast.
            if (pattern.matcher(mobileNumber).matches()) {
                // progressShown keeps a second progress bar and overlay from being stacked before
                // removeOverlays resets it.
                if (!fragment.progressShown) {
                    fragment.progressShown = true;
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
                // isSending is set before the call is enqueued, so a tap that arrives during the
                // request is rejected by the first check.
                fragment.isSending = Boolean.valueOf(true);
                fragment.registrationActivity.skipBackHandling = true;
                apiService.requestLoginOtp("YOUR_ORG_ID", register).enqueue(  new ApiResponseCallback(14,this));


            } else {
                // requireActivity throws IllegalStateException if the fragment is detached, unlike
                // the getActivity call in the outer branch.
                Toast.makeText(fragment.requireActivity(), "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
            }
        }else Toast.makeText(fragment.getActivity(), "Please enter a valid phone number", Toast.LENGTH_SHORT).show();

    }
}
