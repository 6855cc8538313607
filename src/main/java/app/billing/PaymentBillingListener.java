/*
 * Drives the PaymentActivity checkout with the SKU-based Play Billing API and the user-choice
 * billing option. Once the client connects, onBillingSetupFinished queries details for the
 * activity's sku, and onSkuDetailsResponse launches the Play flow for the first result.
 * onPurchasesUpdated then sends each bought purchase to the backend for verification, and
 * CourseApiCallback handles the reply. If the user picks the alternative payment instead,
 * userSelectedAlternativeBilling stores the external token and asks the backend for a Razorpay
 * order, handled by PaymentCallback with action 0. State lives on the activity: paymentInProgress,
 * verificationChecked and backEnabled block repeat requests, and PaymentOverlayTask shows the
 * loader.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.j_2;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.UserChoiceBillingListener;
import com.android.billingclient.api.UserChoiceDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sysavex.b2c.Fragments.Dashboard.CourseApiCallback;
import com.sysavex.b2c.Payment.PaymentActivity;



import java.util.ArrayList;
import java.util.List;

import network.RetrofitClient;

import okhttp3.OkHttpClient;

import org.json.JSONObject;



import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import text.Strings;
import common.AppConstants;

/**
 * One instance can serve as the purchase, connection, SKU and user-choice listener; a fresh one is
 * created for each SKU query.
 */
public final class PaymentBillingListener implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, UserChoiceBillingListener {
    public final PaymentActivity activity;

    public PaymentBillingListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        int code=result.getResponseCode();
        // Code 0 is OK. Any other code, or a null list, is ignored with no message.
        if (code == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {

                PaymentActivity activity = this.activity;

                // Logged to Crashlytics for every purchase in the list, before the in-progress
                // checks.
                String logMsgHandlePurchaseCalled = "handle purchase called for order ID: " + (TextUtils.isEmpty(purchase.getOrderId()) ? null : purchase.getOrderId());
                FirebaseCrashlytics aTrac = FirebaseCrashlytics.getInstance();
                aTrac.log(logMsgHandlePurchaseCalled);
                JSONObject object1 = PurchaseJson.of(purchase);
                String orderIdStr = object1.optString("orderId");


                // An empty orderId becomes null, so the backend receives null rather than an empty
                // string.
                String orderId = TextUtils.isEmpty(orderIdStr) ? null : orderIdStr;

                // Only the first product of the purchase is verified.
                String productId = (String) purchase.getProducts().get(0); // Get product ID (first SKU)

                String purchaseToken = purchase.getPurchaseToken();
                long purchaseTime = object1.optLong("purchaseTime");

                // Verification is sent only when no payment is in progress and verificationChecked
                // is false; otherwise the purchase is only logged below.
                if (!activity.paymentInProgress) {
                    if (!activity.verificationChecked) {
                        String orderIdLogMsg = Strings.concat("Payment initiated for order ID: ", orderId);
                        Log.e("verify_google_payment", "purchaseToken: " + purchaseToken + ", productId: " + productId + ", orderId: " + orderId + ", purchaseTime: " + purchaseTime);

                        // Set before the request, so later purchase updates skip verification
                        // until something clears the flag.
                        activity.paymentInProgress=true;



                        FirebaseCrashlytics aTrace = FirebaseCrashlytics.getInstance();
                        aTrace.log(orderIdLogMsg);




                        // Both tasks are queued in order on the UI thread; the second one shows
                        // the blocking overlay (action 1).
                        activity.runOnUiThread(new j_2(23, activity));
                        activity.runOnUiThread(new PaymentOverlayTask(activity,1));
                        OkHttpClient.Builder aRetrofit2 = new OkHttpClient.Builder();
                        aRetrofit2.authenticator(new TokenAuthenticator(activity));
                        OkHttpClient httpClient = aRetrofit2.build();
                        Retrofit.Builder aRetrofit = RetrofitClient.newBuilder(AppConstants.BASE_URL);
                        aRetrofit.addConverterFactory(GsonConverterFactory.create());
                        Retrofit.Builder okhttpClient = aRetrofit.client(httpClient);
                        ApiService apiObj = okhttpClient.build().create(ApiService.class);
                        // The bearer value comes from the activity's own TokenManager.
                        TokenManager userSessionObj = activity.userSession;
                        StringBuilder bearerToken = new StringBuilder("Bearer ");

                        String token = RetrofitClient.appendAccessToken(userSessionObj, bearerToken);
                        Call call = apiObj.verifyGooglePlayPurchase(token,"1220300089", purchaseToken, productId,orderId);
                        // CourseApiCallback gets the purchase and the normalized order id, with
                        // mode 1, to process the verification reply.
                        Callback callback = new CourseApiCallback(activity,purchase,orderId,1);
                        call.enqueue(callback);
                    }
                }

                // Runs for every purchase, including the ones skipped by the guards above.
                Log.d("Purchase Info", "Order ID: " + orderId + ", Product ID: " + productId + ", Purchase Time: " + purchaseTime+ ", Purchase Token: " + purchaseToken);
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List list) {
        PaymentActivity paymentActivity = this.activity;
        int responseCode = result.getResponseCode();
        int okCode=0;
        // untilOk is true only for response code 0.
        boolean untilOk = responseCode == okCode;
        // A failed query or a null list shows a toast and closes the activity, so the Play flow
        // never opens.
        if (!untilOk || list == null) {
            Toast.makeText(paymentActivity, "Failed to retrieve SKU details", Toast.LENGTH_SHORT).show();
            paymentActivity.finish();
            System.out.println("Failed to retrieve SKU details: " + result.getDebugMessage());
        } else if (!list.isEmpty()) {
            // onBillingSetupFinished asks for exactly one sku, so the first entry is that sku.
            SkuDetails skuDetails = (SkuDetails) list.get(0); // Get the first SkuDetails

            BillingFlowParams.Builder newBuilder = BillingFlowParams.newBuilder();

            // The SKU is wrapped in a list and read back, so the flow receives that same first
            // SkuDetails.
            ArrayList arrayList = new ArrayList();

            arrayList.add(skuDetails);
            newBuilder.setSkuDetails((SkuDetails) arrayList.get(0));
            BillingFlowParams build = newBuilder.build();

            // Play reports the outcome of this flow through the client's PurchasesUpdatedListener,
            // not through this method.
            paymentActivity.billingClient.launchBillingFlow(paymentActivity, build);
        } else {
            // A successful but empty result also closes the activity; duration 0 equals
            // Toast.LENGTH_SHORT.
            Toast.makeText(paymentActivity, "Failed to retrieve SKU details", 0).show();
            paymentActivity.finish();
        }
    }

    /**
     * Called when the user picks the alternative (Razorpay) payment in Play's choice screen.
     * Stores the external transaction token as orderReceipt, then requests a Razorpay order at
     * most once per activity.
     */
    @Override
    public void userSelectedAlternativeBilling(UserChoiceDetails location) {
        PaymentActivity paymentActivity = this.activity;
        // The whole callback is ignored while a payment is in progress.
        if (!paymentActivity.paymentInProgress) {
            String localAObject2 = location.getExternalTransactionToken();
            paymentActivity.orderReceipt=localAObject2;
            Log.i("external token is ", localAObject2);
            // backEnabled acts as a once-only flag. The first call sets it, and any later call
            // saves the new token and then returns.
            if (paymentActivity.backEnabled) {
                return;
            }
            paymentActivity.backEnabled=true;



            if (paymentActivity.paymentInProgress) {
                return;
            }
            // PaymentCallback clears this again when the order request fails or after its reply is
            // handled.
            paymentActivity.paymentInProgress=true;
            System.out.println("get order id is called");

            paymentActivity.runOnUiThread(new PaymentOverlayTask(paymentActivity,1));

            OkHttpClient.Builder atf = new OkHttpClient.Builder();
            atf.authenticator(new TokenAuthenticator(paymentActivity));

            OkHttpClient ai = atf.build();
            Retrofit.Builder rb = RetrofitClient.newBuilder(AppConstants.BASE_URL);
            rb.addConverterFactory(GsonConverterFactory.create());
            Retrofit.Builder okhttpClient = rb.client(ai);
            ApiService apiService = okhttpClient.build().create(ApiService.class);
            TokenManager userSession = paymentActivity.userSession;
            StringBuilder bearerToken = new StringBuilder("Bearer ");

            String token = RetrofitClient.appendAccessToken(userSession, bearerToken);
            // The order is requested for the activity's purchaseId. On success, PaymentCallback
            // action 0 opens Razorpay Checkout.
            Call call = apiService.createRazorpayOrder(token, "1220300089",paymentActivity.purchaseId);
            call.enqueue(new PaymentCallback(paymentActivity, 0));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        PaymentActivity paymentActivity = this.activity;
        // Only a successful connection (code 0) triggers the SKU query; a failure is only printed.
        if (result.getResponseCode() == 0) {
            System.out.println("Billing Client is ready.");
            String sku = paymentActivity.sku;


            String str2 = "inapp";

            ArrayList arrayList = new ArrayList();

            arrayList.add(sku);
            // The query always asks for exactly one inapp item: the activity's sku.
            ArrayList subsList = new ArrayList(arrayList);
            BillingClient billingClient = paymentActivity.billingClient;
            SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();

            newBuilder.setType(str2);
            newBuilder.setSkusList(subsList);
            // A new listener bound to the same activity receives the SKU details.
            billingClient.querySkuDetailsAsync(newBuilder.build(), new PaymentBillingListener(paymentActivity));
        } else {
            System.out.println("Error setting up billing: " + result.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        System.out.println("Billing service disconnected, attempting to reconnect.");
    }
}
