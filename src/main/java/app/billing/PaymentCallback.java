/*
 * Receives backend replies for the Razorpay side of PaymentActivity. Action 0 handles the
 * create-order call and opens Razorpay Checkout with the returned order id. Any other action
 * handles a later call, and its success sends the user to DashboardActivity. On the failure paths
 * it clears paymentInProgress, hides the loader and calls onBackPressed, so the activity backs out
 * of the payment screen. These are the same activity fields that PaymentBillingListener sets, so
 * resetting them allows another attempt.
 */
package app.billing;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Payment;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.R;
import com.razorpay.Checkout;

import common.AppConstants;

import java.io.IOException;
import java.io.PrintStream;

import network.ResponseUtils;
import network.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PaymentCallback implements Callback {

    /**
     * 0 selects create-order handling; any other value selects the post-payment handling.
     */
    public final int action;
    public final PaymentActivity activity;

    public PaymentCallback(PaymentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Failure handler for non-zero actions. Unlike the action 0 path, it also clears Razorpay
     * Checkout's stored user data.
     */
    private final void onPaymentFailure(Call call, Throwable obj, PaymentActivity activity) {

        activity.paymentInProgress=false;

        activity.onBackPressed();

        activity.hideLoader();

        PrintStream ps = System.out;
        StringBuilder sbAesMessage = new StringBuilder("Error failure: ");
        String msgObj = obj.getMessage();
        sbAesMessage.append(msgObj);
        String msg = sbAesMessage.toString();
        ps.println(msg);

        Checkout.clearUserData(activity);

    }

    @Override
    public final void onFailure(Call call, Throwable object) {
        int action = this.action;
        PaymentActivity activity = this.activity;
        switch (action) {
            case 0:
                // A create-order failure shows the exception message in a toast, then resets state
                // and leaves the screen.
                System.out.println("Error failure: " + object.getMessage());
                Toast.makeText(activity, object.getMessage(), Toast.LENGTH_SHORT).show();
                activity.hideLoader();
                activity.paymentInProgress=false;
                activity.onBackPressed();
                return;
            default:
                onPaymentFailure(call, object, activity);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int action = this.action;
        PaymentActivity payment = activity;
        switch (action) {
            case 0:
                boolean structureResponse = response.isSuccessful();



                // The loader is hidden before the success check, so both branches run with it
                // gone.
                payment.hideLoader();

                if (structureResponse) {
                    Payment payResponseObj = (Payment) response.body();

                    Log.e("Response payment is +: ", payResponseObj.toString());
                    PrintStream ps = System.out;


                    StringBuilder sbOrderId = new StringBuilder("order id is ");
                    String orderId = payResponseObj.getId();
                    sbOrderId.append(orderId);
                    String msgOrderId = sbOrderId.toString();
                    ps.println(msgOrderId);
                    // The order id is kept in pendingText and passed to Checkout as order_id.
                    payment.pendingText = payResponseObj.getId();
                    System.out.println("payment is started22222");



                    payment.checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

                    payment.checkout.setImage(R.drawable.aveti_logo);


                    JSONObject options = new JSONObject();
                    try {
                        options.put("name", "Sample Academy");
                        options.put("description", "Reference No. #123456");
                        options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.jpg");
                        options.put("order_id", payment.pendingText);
                        options.put("theme.color", "#3399cc");
                        options.put("currency", "INR");


                        // The retry object lets Checkout allow up to 4 attempts.
                        JSONObject retryObj = new JSONObject();
                        retryObj.put("enabled", true);
                        retryObj.put("max_count", 4);
                        options.put("retry", retryObj);


                        Checkout localACheckout = payment.checkout;


                        // Any exception while building the options or opening Checkout goes to the
                        // catch below.
                        localACheckout.open(payment, options);

                    } catch (Exception localAObject1) {



                        // Reset so the user can start another attempt after backing out.
                        payment.paymentInProgress=false;


                        Toast.makeText(payment, "Error in starting Razorpay Checkout", Toast.LENGTH_SHORT).show();
                        payment.onBackPressed();


                        Log.e("gcm.n.tag", "Error in starting Razorpay Checkout", localAObject1);

                    }

                } else {

                    Toast.makeText(payment, "Payment failed", Toast.LENGTH_SHORT).show();
                    payment.onBackPressed();
                    PrintStream ps = System.out;

                    // The error body is read only when printErrorCode returns non-null; an
                    // IOException while reading it is rethrown as RuntimeException.
                    if (RetrofitClient.printErrorCode(response, new StringBuilder("Error response code: "), ps) != null) {
                        try {

                            String bodyString = AppConstants.readErrorBody(response);

                            Log.e("Error response body: ", bodyString);
                        } catch (IOException e11) {
                            throw new RuntimeException(e11);
                        }
                    }
                }

                // Reached after either branch of action 0, so a new order request is allowed.
                payment.paymentInProgress=false;
                return;
            default:
                // A successful follow-up reply clears Checkout data and opens DashboardActivity
                // with refresh_required set to "yes".
                if (response.isSuccessful()) {
                    System.out.println("Payment successful razorpay");
                    Toast.makeText(payment, "Payment successful razorpay", Toast.LENGTH_SHORT).show();
                    Checkout.clearUserData(payment);
                    Intent intent = new Intent(payment, (Class<?>) DashboardActivity.class);
                    intent.putExtra("refresh_required", "yes");
                    // CLEAR_TOP closes any activities above an existing dashboard instance in the
                    // task and brings it forward; NEW_TASK allows the start from this context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    payment.startActivity(intent);
                    payment.hideLoader();
                    payment.paymentInProgress=false;
                } else {

                    // On failure, state is cleared first; then the screen backs out and the loader
                    // is hidden before the HTTP code is printed.
                    payment.paymentInProgress=false;
                    payment.onBackPressed();
                    Checkout.clearUserData(payment);
                    payment.hideLoader();
                    PrintStream ps = System.out;
                    StringBuilder sb2 = new StringBuilder("Error response code: ");
                    int code2 = response.code();
                    String msg2 = sb2.append(code2).toString();
                    ps.println(msg2);


                    Toast.makeText(payment, "Razorpay Payment failed", Toast.LENGTH_SHORT).show();



                    // The error body is logged only when one is present.
                    if (response.errorBody() != null) {
                        try {
                            String str = AppConstants.readErrorBody(response);

                            Log.e("Error response body: ", str);

                        } catch (IOException e12) {
                            throw new RuntimeException(e12);
                        }
                    }
                }
                return;
        }
    }


}
