/*
 * Stand-in for Play Billing's client (the app's link to the Play Store, which can't be had here); it answers
 * unpaid: it connects, finds each product asked for, and every billing flow ends without a purchase (USER_CANCELED).
 * The library's own types (params, results, ProductDetails, SkuDetails, Purchase) are the real ones; a found
 * product is a one-time product without a price. It never makes a purchase itself: only a test's own call of
 * purchase(...) or chooseAlternativeBilling(...) hands the app's listener what Play would after a payment or
 * after the user picks the app's own payment in Play's choice screen, so the app's verification paths can run.
 * Answers come on the main thread, as Play Billing delivers them.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.UserChoiceBillingListener;
import com.android.billingclient.api.UserChoiceDetails;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConnection extends BillingClient {
    /** The client whose billing flow was launched last: the one Play's sheet would answer. */
    private static BillingConnection launched;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final UserChoiceBillingListener userChoiceListener;
    private String flowProduct;
    private boolean ready;

    BillingConnection(BillingClientBuilder builder) {
        listener = builder.listener;
        userChoiceListener = builder.userChoiceListener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // Ready is set at once and setup always answers OK, whereas Play Billing first binds to
        // the Play Store, reports CONNECTING until then, and can answer setup with an error.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        // This reports only CONNECTED or DISCONNECTED, whereas Play Billing's client also reports
        // CONNECTING while it binds and CLOSED after endConnection.
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (Object p : params.zza()) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) p;
                JSONObject json = product(product.zza(), product.zzb());
                // Every product asked for is found, subscriptions included, with a one-time offer
                // and no subscription offers, whatever Play would hold for that id.
                put(json, "oneTimePurchaseOfferDetails", new JSONObject());
                found.add(create(ProductDetails.class, json));
            }
        }
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        main.post(() -> detailsListener.onProductDetailsResponse(answer, found));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        if (ready) {
            for (String sku : params.getSkusList()) {
                try {
                    // Every SKU is found, with no price, whether or not Play knows it.
                    found.add(new SkuDetails(product(sku, params.getSkuType()).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        main.post(() -> detailsListener.onSkuDetailsResponse(answer, found));
    }

    private static JSONObject product(String id, String type) {
        JSONObject json = new JSONObject();
        put(json, "productId", id);
        put(json, "type", type);
        put(json, "title", id);
        put(json, "name", id);
        return json;
    }

    /** Play's sheet opens and the user leaves it without paying. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is never used and nothing is shown on screen, whereas Play Billing opens
        // its purchase sheet over that activity.
        if (!ready) {
            return notReady();
        }
        launched = this;
        List<?> products = params.zzh();
        // Only the first product of the flow is kept, so purchase and chooseAlternativeBilling
        // report that one product even for a flow of several.
        flowProduct = products == null || products.isEmpty() ? ((SkuDetails) params.zzg().get(0)).getSku()
                : ((BillingFlowParams.ProductDetailsParams) products.get(0)).zza().getProductId();
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * A test's own call: Play reports a paid purchase of the last flow's product (state PURCHASED, not yet
     * acknowledged) with this token and order id.
     */
    public static void purchase(String purchaseToken, String orderId) {
        // The launched field is shared by all clients, so this answers whichever client launched a
        // flow last, whereas Play answers each client's own flow.
        BillingConnection client = launched;
        JSONObject json = new JSONObject();
        put(json, "orderId", orderId);
        put(json, "packageName", "com.sysavex.b2c");
        put(json, "productIds", new JSONArray().put(client.flowProduct));
        put(json, "purchaseTime", System.currentTimeMillis());
        put(json, "purchaseState", 0);
        put(json, "purchaseToken", purchaseToken);
        put(json, "quantity", 1);
        put(json, "acknowledged", false);
        try {
            Purchase purchase = new Purchase(json.toString(), "");
            client.main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), List.of(purchase)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own call: in Play's user choice screen of the last flow the user picks the app's own payment. */
    public static void chooseAlternativeBilling(String externalTransactionToken) {
        BillingConnection client = launched;
        JSONObject json = new JSONObject();
        put(json, "externalTransactionToken", externalTransactionToken);
        JSONObject product = new JSONObject();
        put(product, "productId", client.flowProduct);
        put(product, "productType", "inapp");
        put(json, "products", new JSONArray().put(product));
        UserChoiceDetails details = create(UserChoiceDetails.class, json);
        client.main.post(() -> client.userChoiceListener.userSelectedAlternativeBilling(details));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // This answers OK for any token while connected and changes no purchase's acknowledged
        // flag, whereas Play checks the token and records the acknowledgement.
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : notReady();
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(answer));
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Play Billing builds these from Play's JSON with package-private constructors. */
    private static <T> T create(Class<T> type, JSONObject json) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Not used by the app.

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // These calls throw UnsupportedOperationException, whereas Play Billing answers through
        // the listener or the returned BillingResult.
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        throw new UnsupportedOperationException();
    }
}
