/*
 * Runs one purchase screen. onCreate reads the purchase id and sku from the launching intent,
 * builds a billing connection with one PaymentBillingListener as both its listener and its
 * user-choice listener, and starts it. Razorpay Checkout reports back through onPaymentSuccess and
 * onPaymentError. On success the activity posts an overlay task and sends the order id, payment
 * id, signature and orderReceipt to the verification endpoint through Retrofit, and
 * PaymentCallback handles the reply. The paymentInProgress flag decides whether the back button
 * closes the screen, and onDestroy ends the billing connection if it is ready.
 */
package com.sysavex.b2c.Payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sysavex.b2c.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import billing.BillingClientBuilder;
import billing.BillingConnection;
import billing.BillingOptions;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.OkHttpClient;

import network.RetrofitClient;

import app.billing.PaymentBillingListener;
import app.billing.PaymentCallback;
import app.billing.PaymentOverlayTask;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import app.auth.TokenManager;

import common.AppConstants;

public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public final Checkout checkout = new Checkout();
    public String pendingText;
    public String sku;
    public int purchaseId;
    public TokenManager userSession;
    public View loadingView;
    public View overlayParent;
    public View loadingOverlay;
    /**
     * Passed as the last argument of the verification call. No method here assigns it, so it is
     * null unless another object sets this public field.
     */
    public String orderReceipt;
    public BillingConnection billingClient;
    public boolean wasStarted = false;
    /**
     * While true, onBackPressed only shows a toast. onPaymentError clears it, and onPaymentSuccess
     * sets it again just before the verification request goes out.
     */
    public boolean paymentInProgress = false;
    public boolean verificationChecked = false;
    public boolean backEnabled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_payment);
        userSession = new TokenManager((Context) this);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();

        // Without extras, purchaseId stays 0 and sku stays null. With extras, a missing "id" key
        // also gives 0 and a missing "sku" gives null, which are Bundle's defaults.
        if (data != null){
            purchaseId = data.getInt("id");
            sku = data.getString("sku");
        }
        PaymentBillingListener billingListener = new PaymentBillingListener(this);

        if(billingClient == null){
            BillingClientBuilder clientBuilder = new BillingClientBuilder(this);
            clientBuilder.listener = billingListener;
            clientBuilder.options = new BillingOptions(false);
            // The user's choice of the alternative (Razorpay) payment comes back to the listener.
            clientBuilder.userChoiceListener = billingListener;
            billingClient = clientBuilder.build();
        }
        billingClient.startConnection(new PaymentBillingListener(this));
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

        Toast.makeText(this, "verifying please wait", Toast.LENGTH_SHORT).show();
        paymentInProgress = false;
        Log.e("data success is here ", razorpayPaymentID + " signature  "+ paymentData.getSignature() + " order id  " + paymentData.getOrderId() +
                " payment id " + paymentData.getPaymentId());

        String orderId = paymentData.getOrderId();
        String paymentId = paymentData.getPaymentId();

        String signature = paymentData.getSignature();

        Log.e("verify_razorpay_payment", "order_id: " + orderId + ", payment_id: " + paymentId + ", signature: " + signature);

        Toast.makeText(this, "verifying please wait", Toast.LENGTH_SHORT).show();

        // Posts overlay task 1 to the UI thread before the network call; hideLoader posts task 0
        // of the same class.
        runOnUiThread(new PaymentOverlayTask(this, 1));

        // Set back to true so the back button stays blocked while verification is pending.
        paymentInProgress = true;
        // Call the API here
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp consults the authenticator when a response comes back 401, which lets
        // TokenAuthenticator answer the auth challenge.
        builder.authenticator(new TokenAuthenticator(this));
        OkHttpClient client = builder.build();

        Retrofit instance = RetrofitClient.retrofitBuilder(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService service = instance.create(ApiService.class);
        // The bearer header is built from userSession, and the reply, success or failure, goes to
        // PaymentCallback in mode 1.
        service.verifyRazorpayPurchase(RetrofitClient.authorizationHeader(userSession, new StringBuilder("Bearer ")), "YOUR_APP_ID", paymentId, signature, orderId, orderReceipt)
                .enqueue(new PaymentCallback(this, 1));
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise, so
     * code on any thread can call this.
     */
    public final void hideLoader(){
        runOnUiThread(new PaymentOverlayTask(this, 0));
    }

    @Override
    public final void onBackPressed() {
        if(paymentInProgress){
            Toast.makeText(this,"Please wait while payment in progress",Toast.LENGTH_SHORT).show();
        }else{
            // With no payment pending, the default back handling runs and finish ends the
            // activity.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the connection only when a client exists and reports ready; otherwise nothing is
        // closed.
        if (billingClient != null && billingClient.isReady()) {
            Log.e("Billing Client","Closing connection");
            billingClient.endConnection();
        }
    }

    @Override
    public void onPaymentError(int code, String message, PaymentData paymentData) {
        // Handle payment error
        Toast.makeText(this, "Razorpay Payment failed " + message, Toast.LENGTH_SHORT).show();
        System.out.println("unsuccess "+ message);
        // Cleared first so that the onBackPressed call below takes the closing branch instead of
        // showing the wait toast.
        paymentInProgress = false;
        onBackPressed();
    }
}
