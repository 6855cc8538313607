package app.billing;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.j_2;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.ReportingDetails;
import app.auth.TokenManager;

import billingflow.BillingFlowParamsBuilder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.sysavex.b2c.Fragments.Dashboard.VerifyPurchaseCallback;
import com.sysavex.b2c.Payment.PaymentActivity;

import crashlytics.FirebaseCrashlytics;

import crashlyticscore.CrashlyticsController;
import crashlyticscore.CrashlyticsCore;
import crashlyticscore.WriteLogTask;

import java.util.ArrayList;
import java.util.List;

import network.RetrofitClient;

import okhttp.OkHttpClient;
import okhttp.OkHttpClientBuilder;

import org.json.JSONObject;

import playbilling.BillingClient;
import playbilling.BillingClientStateListener;
import playbilling.BillingFlowParams;
import playbilling.BillingResult;
import playbilling.PurchasesUpdatedListener;
import playbilling.SkuDetailsParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import text.Strings;
import common.AppConstants;

/**
 * Drives Play Billing for PaymentActivity: setup, SKU query, launching the flow and verifying
 * purchases with the server. It also creates a Razorpay order once an external transaction token
 * arrives.
 */
public final class PaymentBillingListener implements PurchasesUpdatedListener, BillingClientStateListener {
    public final PaymentActivity activity;

    public PaymentBillingListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        int code=result.a;
        // Non-zero codes and null lists are ignored here. Unlike PurchaseListener, no failure is
        // reported.
        if (code == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {

                PaymentActivity activity = this.activity;

                // Empty order ids are logged as null, matching the value sent to the server below.
                String logMsgHandlePurchaseCalled = "handle purchase called for order ID: " + (TextUtils.isEmpty(purchase.c.optString("orderId")) ? null : purchase.c.optString("orderId"));
                FirebaseCrashlytics aTrac = FirebaseCrashlytics.getInstance();
                CrashlyticsCore ob1 = aTrac.a;

                long vb1 = System.currentTimeMillis() - ob1.d;
                CrashlyticsController loggerEvent = ob1.g;

                WriteLogTask logEventData = new WriteLogTask(loggerEvent, vb1, logMsgHandlePurchaseCalled);
                loggerEvent.e.m(logEventData);
                JSONObject object1 = purchase.c;
                String orderIdStr = object1.optString("orderId");
                String orderId = TextUtils.isEmpty(orderIdStr) ? null : orderIdStr;

                // The first SKU is taken as the product id. An empty list makes get(0) throw.
                String productId = (String) purchase.b().get(0); // Get product ID (first SKU)

                String purchaseToken = purchase.a();
                long purchaseTime = object1.optLong("purchaseTime");

                // Verification starts only when no payment is in progress and the activity isn't
                // cancelled. Later purchases in the same loop are only logged.
                if (!activity.paymentInProgress) {
                    if (!activity.cancelled) {
                        String orderIdLogMsg = Strings.concat("Payment initiated for order ID: ", orderId);
                        Log.e("verify_google_payment", "purchaseToken: " + purchaseToken + ", productId: " + productId + ", orderId: " + orderId + ", purchaseTime: " + purchaseTime);

                        // Set before the asynchronous call, so an update that arrives before the
                        // response is skipped.
                        activity.paymentInProgress=true;



                        FirebaseCrashlytics aTrace = FirebaseCrashlytics.getInstance();

                        long vb2 = System.currentTimeMillis();
                        CrashlyticsCore core2 = aTrace.a;

                        long vb3 = vb2 - core2.d;

                        CrashlyticsController loggerEvent2 = core2.g;

                        WriteLogTask logEventData2 = new WriteLogTask(loggerEvent2, vb3, orderIdLogMsg);
                        loggerEvent2.e.m(logEventData2);
                        activity.runOnUiThread(new j_2(23, activity));
                        // Action 1 shows the loading overlay. PaymentOverlayTask ignores the
                        // request if it is already showing.
                        activity.runOnUiThread(new PaymentOverlayTask(activity,1));
                        OkHttpClientBuilder aRetrofit2 = new OkHttpClientBuilder();
                        aRetrofit2.g = new TokenAuthenticator(activity);
                        OkHttpClient httpClient = new OkHttpClient(aRetrofit2);
                        Retrofit.Builder aRetrofit = RetrofitClient.newBuilder(AppConstants.BASE_URL);
                        aRetrofit.addConverterFactory(GsonConverterFactory.create());
                        Retrofit.Builder okhttpClient = aRetrofit.client(httpClient);
                        ApiService apiObj = okhttpClient.build().create(ApiService.class);
                        TokenManager userSessionObj = activity.userSession;
                        StringBuilder bearerToken = new StringBuilder("Bearer ");

                        String token = RetrofitClient.appendAccessToken(userSessionObj, bearerToken);
                        Call call = apiObj.verifyGooglePlayPurchase(token,"1220300089", purchaseToken, productId,orderId);
                        // VerifyPurchaseCallback handles the server's verdict for this purchase
                        // and order id.
                        Callback callback = new VerifyPurchaseCallback(activity,purchase,orderId,1);
                        call.enqueue(callback);
                    }
                }

                // This runs for every purchase, whether or not it was sent for verification.
                Log.d("Purchase Info", "Order ID: " + orderId + ", Product ID: " + productId + ", Purchase Time: " + purchaseTime+ ", Purchase Token: " + purchaseToken);
            }
        }
    }

    /**
     * A non-zero code, a null list or an empty list all show a toast and finish the activity.
     * Otherwise the flow launches for the first SKU only.
     */
    public void onSkuDetailsResponse(BillingResult result, List list) {
        PaymentActivity paymentActivity = this.activity;
        int responseCode = result.a;
        int okCode=0;
        boolean untilOk = responseCode == okCode;
        if (!untilOk || list == null) {
            Toast.makeText(paymentActivity, "Failed to retrieve SKU details", Toast.LENGTH_SHORT).show();
            paymentActivity.finish();
            System.out.println("Failed to retrieve SKU details: " + result.b);
        } else if (!list.isEmpty()) {
            SkuDetails skuDetails = (SkuDetails) list.get(0); // Get the first SkuDetails

            BillingFlowParamsBuilder newBuilder = new BillingFlowParamsBuilder();

            ArrayList arrayList = new ArrayList();

            arrayList.add(skuDetails);
            newBuilder.e=arrayList;
            BillingFlowParams build = newBuilder.build();

            paymentActivity.billingClient.launchBillingFlow(paymentActivity, build);
        } else {
            // 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(paymentActivity, "Failed to retrieve SKU details", 0).show();
            paymentActivity.finish();
        }
    }

    /**
     * Stores the external transaction token as orderReceipt, then requests a Razorpay order at
     * most once per activity.
     */
    public void onExternalTokenReceived(ReportingDetails location) {
        PaymentActivity paymentActivity = this.activity;
        if (!paymentActivity.paymentInProgress) {
            String localAObject2 = ((JSONObject) location.json).optString("externalTransactionToken");
            paymentActivity.orderReceipt=localAObject2;
            Log.i("external token is ", localAObject2);
            // backEnabled is a one-way latch. After the first token, later tokens still overwrite
            // orderReceipt but create no new order.
            if (paymentActivity.backEnabled) {
                return;
            }
            paymentActivity.backEnabled=true;



            if (paymentActivity.paymentInProgress) {
                return;
            }
            paymentActivity.paymentInProgress=true;
            System.out.println("get order id is called");

            paymentActivity.runOnUiThread(new PaymentOverlayTask(paymentActivity,1));

            OkHttpClientBuilder atf = new OkHttpClientBuilder();
            atf.g = new TokenAuthenticator(paymentActivity);

            OkHttpClient ai = new OkHttpClient(atf);
            Retrofit.Builder rb = RetrofitClient.newBuilder(AppConstants.BASE_URL);
            rb.addConverterFactory(GsonConverterFactory.create());
            Retrofit.Builder okhttpClient = rb.client(ai);
            ApiService apiService = okhttpClient.build().create(ApiService.class);
            TokenManager userSession = paymentActivity.userSession;
            StringBuilder bearerToken = new StringBuilder("Bearer ");

            String token = RetrofitClient.appendAccessToken(userSession, bearerToken);
            Call call = apiService.createRazorpayOrder(token, "1220300089",paymentActivity.purchaseId);
            // PaymentCallback with action 0 opens Razorpay Checkout when the order response
            // succeeds.
            call.enqueue(new PaymentCallback(paymentActivity, 0));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        PaymentActivity paymentActivity = this.activity;
        // Setup failure is only logged. The activity stays open with no SKU query.
        if (result.a == 0) {
            System.out.println("Billing Client is ready.");
            String sku = paymentActivity.sku;


            String str2 = "inapp";

            ArrayList arrayList = new ArrayList();

            arrayList.add(sku);
            ArrayList subsList = new ArrayList(arrayList);
            BillingClient billingClient = paymentActivity.billingClient;
            SkuDetailsParams newBuilder = new SkuDetailsParams(1);

            newBuilder.a=str2;
            newBuilder.b=subsList;
            // A new listener bound to the same activity receives the SKU details.
            billingClient.querySkuDetailsAsync(newBuilder, new PaymentBillingListener(paymentActivity));
        } else {
            System.out.println("Error setting up billing: " + result.b);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        System.out.println("Billing service disconnected, attempting to reconnect.");
    }
}
