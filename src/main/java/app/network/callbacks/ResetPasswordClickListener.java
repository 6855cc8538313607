/*
 * Sends the password-reset request from ForgetPasswordFragment's fields when the reset button is
 * tapped, but only once that button shows the primary tint.
 */
package app.network.callbacks;

import android.content.res.ColorStateList;
import android.view.View;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import retrofit2.Call;
import network.RetrofitClient;
import common.AppConstants;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ForgetPasswordFragment owner;

    public ResetPasswordClickListener(ForgetPasswordFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        ForgetPasswordFragment owner = this.owner;

        // The button tint is the readiness check. Only a ColorStateList equal to the primary one
        // set by updateResetButton passes, so taps before all three fields are filled do nothing.
        if (owner.resetButton.getBackgroundTintList().equals(ColorStateList.valueOf(owner.getResources().getColor(R.color.primary)))) {
            ApiService createService = RetrofitClient.createService(RetrofitClient.builderFor(AppConstants.BASE_URL), ApiService.class);
            Register register = new Register();
            // "+91" is passed with the raw field texts, which are not trimmed here, unlike the
            // trimmed values checked for readiness.
            register.reset_password("+91", owner.phoneField.getText().toString(), owner.passwordField.getText().toString(), owner.otpField.getText().toString());
            Call reset = createService.resetPassword(register);
            // ApiResponseCallback handles the response with mode 23 and this listener.
            reset.enqueue(new ApiResponseCallback(23, this));
        }
    }
}
