/*
 * Handles two Play Billing callbacks for BillingManager. Product details for a requested id become
 * a launched billing flow. Purchase updates are passed one by one to handlePurchase. Any purchase
 * result other than OK with a list, including a user cancel, is reported to the manager's
 * AccessCallback as a failure.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;


import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public final class PurchaseListener implements PurchasesUpdatedListener, ProductDetailsResponseListener {
    public final BillingManager manager;

    public PurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        int code = result.getResponseCode();
        // Code 0 is OK; the purchases are handled in list order.
        if (code == 0 && purchases != null) {
            // Handle successful purchase
            for (Purchase purchase : (List<Purchase>) purchases) {
                this.manager.handlePurchase(purchase);
            }
        } else {
            // Handle purchase failure
            this.manager.listener.onPurchaseFailed();
        }
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List productDetailsList) {
        Log.e("ProductDetails size", productDetailsList.size() + "  " + result.getResponseCode());
        if (result.getResponseCode() == 0) {
            if (!productDetailsList.isEmpty()) {
                // Only the first result is bought; launchPurchase asks for a single product.
                ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);

                // Create product details params
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productDetailsParamsBuilder.setProductDetails(productDetails);
                // The offer token is set only when one-time offer details exist and give a
                // non-null token; otherwise the params carry only the product details.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    String offerToken = productDetails.getOneTimePurchaseOfferDetails().zzb();
                    if (offerToken != null) {
                        productDetailsParamsBuilder.setOfferToken(offerToken);
                    }
                }
                // The flow takes a list of params, which here holds one entry.
                List productDetailsParamsList = Arrays.asList(productDetailsParamsBuilder.build());

                BillingFlowParams.Builder subBuilder=BillingFlowParams.newBuilder();
                subBuilder.setProductDetailsParamsList(new ArrayList<>(productDetailsParamsList));
                BillingFlowParams flowParams = subBuilder.build();

                // launchBillingFlow needs an Activity, so the manager's context is cast; the
                // outcome comes back through onPurchasesUpdated.
                manager.billingClient.launchBillingFlow((Activity) manager.context, flowParams);
            } else {
                // A successful query with no products shows a toast and launches nothing.
                Toast.makeText((Activity) manager.context, "No product details found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText((Activity) manager.context, "Failed to retrieve product details", Toast.LENGTH_SHORT).show();
        }
    }
}
