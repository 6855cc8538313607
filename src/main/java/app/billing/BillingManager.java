/*
 * Runs in-app purchases through the Play Billing client. The constructor builds the client with a
 * PurchaseListener as its purchase callback and starts the connection. launchPurchase then queries
 * product details for one id, and PurchaseListener opens the billing flow and passes each
 * completed purchase back to handlePurchase. handlePurchase sends a non-pending purchase to the
 * backend verification endpoint with a bearer token, shows a blocking progress overlay through
 * ProgressOverlayTask, and hands the reply to ResponseHandler. The verifying and blocked flags
 * gate that request. The context must be an Activity, because it is cast to one for all UI work.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;
import app.callbacks.ResponseHandler;

import billing.BillingClientBuilder;
import billing.BillingOptions;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import g.t0_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import network.RetrofitClient;

import okhttp3.OkHttpClient;

import org.json.JSONObject;





import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public final class BillingManager {
    /**
     * Set by the first getInstance call; later calls return it and ignore their arguments.
     */
    public static BillingManager instance;

    public final AccessCallback listener;
    public final Context context;
    public final Handler mainHandler;
    public final BillingClient billingClient;
    /**
     * Overlay state written by ProgressOverlayTask: the inflated spinner, a transparent
     * click-swallowing view, the window root they are added to, and whether they are attached.
     */
    public ViewGroup progressView;
    public View overlayView;
    public boolean progressShowing;
    public View rootView;

    /**
     * verifying is set when a verification request is sent and is not cleared in this class;
     * blocked, when true, stops handlePurchase from verifying at all.
     */
    public boolean verifying=false;
    public boolean blocked=false;

    public BillingManager(Context context, AccessCallback listener) {
        this.progressShowing = false;
        this.mainHandler=new Handler();

        this.listener=listener;

        this.context=context;
        BillingClientBuilder clientBuilder = new BillingClientBuilder(context);
        clientBuilder.options = new BillingOptions(false);

        // Purchase updates arrive at PurchaseListener.onPurchasesUpdated, which calls
        // handlePurchase for each purchase.
        clientBuilder.listener = new PurchaseListener(this);

        BillingClient newClient = clientBuilder.build();
        this.billingClient=newClient;

        t0_2 connectionListener = new t0_2(29,this);
        // startConnection is asynchronous, so launchPurchase only logs isReady instead of waiting
        // for the connection.
        newClient.startConnection(connectionListener);
    }

    /**
     * Keeps the context and listener of the first caller for every later caller.
     */
    public static BillingManager getInstance(Context context, AccessCallback listener) {
        if (instance == null) {
            instance = new BillingManager(context, listener);
        }
        return instance;
    }

    public final void handlePurchase(Purchase purchase) {

        // tag is 2 only for PENDING and 1 for every other state, so a purchased state gives 1.
        int tag = purchase.getPurchaseState() != Purchase.PurchaseState.PENDING ? 1 : 2;
        JSONObject object = PurchaseJson.of(purchase);
        // Only non-pending purchases are verified, and only while not blocked and with no
        // verification already under way.
        if (tag == 1) {
            if(!blocked){
                if(!verifying) {
                    String purchaseToken = purchase.getPurchaseToken();
                    String productId = (String) purchase.getProducts().get(0);
                    String orderId = object.optString("orderId");
                    // An empty orderId from the JSON is sent as null rather than as an empty
                    // string.
                    if (TextUtils.isEmpty(orderId)) orderId = null;
                    long purchaseTime = object.optLong("purchaseTime");
                    // Set before the asynchronous call, so a second update that arrives meanwhile
                    // does not send a duplicate request.
                    verifying=true;
                    Context context = this.context;
                    ((Activity) context).runOnUiThread(new ProgressOverlayTask(this, 1));
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // OkHttp calls this authenticator when the server answers 401.
                    clientBuilder.authenticator(new TokenAuthenticator(context));
                    OkHttpClient client = clientBuilder.build();
                    ApiService apiService = (ApiService) RetrofitClient.newBuilder(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ApiService.class);
                    TokenManager tokenManager = new TokenManager(context);
                    Log.e("verify_google_payment", "purchaseToken: " + purchaseToken + ", productId: " + productId + ", orderId: " + orderId + ", purchaseTime: " + purchaseTime);


                    // The bearer value is built from the "Bearer " prefix and the TokenManager.
                    String bearerToken = RetrofitClient.appendAccessToken(tokenManager, new StringBuilder("Bearer "));
                    Call call = apiService.verifyGooglePlayPurchase(bearerToken, "1220300089", purchaseToken, productId, orderId);
                    // ResponseHandler with mode 3 receives the reply for this purchase.
                    call.enqueue(new ResponseHandler(this, purchase, 3));
                }
            }
        } else {
            int tag2 = 1;
            JSONObject obj2 = object;
            // For a pending purchase, the raw purchaseState is read with a default of 1. Only the
            // value 4 sets tag2 to 2 and notifies the listener; any other value does nothing.
            if (obj2.optInt("purchaseState", 1) == 4) {
                tag2 = 2;
            }
            int j10 = tag2;
            if (j10 == 2) {
               listener.onPurchasePending();
            }
        }
    }

    public final void launchPurchase(String string) {

        Object obj = null;
        Log.e("play billing", "Initiating purchase " + string);
        // A null client shows a toast and returns without querying.
        if(this.billingClient==null){
            Toast.makeText(this.context, "Billing client is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read the connection state under the client's lock
        boolean connectionState = this.billingClient.isReady();
        String str = connectionState + " ";
        Log.e("connection state ", str);
        ArrayList localArrayList2 = new ArrayList();
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();

        productBuilder.setProductId(string);
        // Products are always queried as one-time inapp items.
        productBuilder.setProductType("inapp");
        // A null id ends the call with IllegalArgumentException before any query is sent.
        if (string == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        localArrayList2.add(productBuilder.build());

        QueryProductDetailsParams.Builder newBuilder = QueryProductDetailsParams.newBuilder();
        // With the single product added above, the list is never empty and holds one type, so this
        // check and the same-type check do not throw.
        if (localArrayList2.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet localHashSet = new HashSet();
        Iterator localIterator = localArrayList2.iterator();
        while (localIterator.hasNext()) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) localIterator.next();

            // play_pass_subs is left out of the same-type count.
            if (!"play_pass_subs".equals(product.zzb())) {
                localHashSet.add(product.zzb());
            }
        }
        if (localHashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        newBuilder.setProductList(localArrayList2);
        QueryProductDetailsParams flowParams = newBuilder.build();
        // The reply goes to PurchaseListener.onProductDetailsResponse, which launches the billing
        // flow for the first result.
        this.billingClient.queryProductDetailsAsync(flowParams, new PurchaseListener(this));
    }
}
