/*
 * Parses a Play Billing Purchase's original JSON string into a new org.json JSONObject on every
 * call.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase's raw JSON as Play returned it (Purchase.getOriginalJson()), for code that reads its fields directly. */
public final class PurchaseJson {

    public static JSONObject of(Purchase purchase) {
        try {
            // Each call parses again, so edits to one returned object never show in another.
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            // Purchase already parsed this text when it was built, so this cannot happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Private, because the class holds only a static method.
     */
    private PurchaseJson() {
    }
}
