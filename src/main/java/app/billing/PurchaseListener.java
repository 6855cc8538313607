package app.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.db.schema.ProductDetailsParamsBuilder;

import billingflow.BillingFlowParamsBuilder;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.n1_2;
import com.google.common.collect.p0_2;

import crashlyticscore.Checks;

import java.util.ArrayList;
import java.util.List;

import playbilling.BillingFlowParams;
import playbilling.BillingResult;
import playbilling.ProductDetails;
import playbilling.ProductDetailsParams;
import playbilling.PurchasesUpdatedListener;

/**
 * Receives Play Billing purchase updates and the product details result for a BillingManager, and
 * reports back through that manager and its listener.
 */
public final class PurchaseListener implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchaseListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        int code = result.a;
        // Only response code 0 with a non-null list counts as success. Any other code, or a null
        // list, triggers a single onPurchaseFailed call for the whole update.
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

    public final void showProductDetails(BillingResult result, List productDetailsList) {
        Log.e("ProductDetails size", productDetailsList.size() + "  " + result.a);
        if (result.a == 0) {
            if (!productDetailsList.isEmpty()) {
                // Only the first entry is used. launchPurchase queries a single product id.
                ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);

                // Create product details params
                ProductDetailsParamsBuilder productDetailsParamsBuilder = new ProductDetailsParamsBuilder();
                productDetailsParamsBuilder.b=productDetails;
                // c is filled only from the one-time purchase offer. If b's h is non-null and no
                // such offer token was found, the check below throws.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    String offerToken = productDetails.getOneTimePurchaseOfferDetails().a;
                    if (offerToken != null) {
                        productDetailsParamsBuilder.c=offerToken;
                    }
                }
                Checks.checkNotNull(productDetailsParamsBuilder.b, "ProductDetails is required for constructing ProductDetailsParams.");
                if (((ProductDetails) productDetailsParamsBuilder.b).h != null) {
                    Checks.checkNotNull(productDetailsParamsBuilder.c, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                n1_2 productDetailsParamsList = p0_2.y(new ProductDetailsParams(productDetailsParamsBuilder));

                BillingFlowParamsBuilder subBuilder=new BillingFlowParamsBuilder();
                subBuilder.d = new ArrayList<>(productDetailsParamsList);
                BillingFlowParams flowParams = subBuilder.build();

                // The manager's context must be an Activity, or this cast and the toast casts
                // below throw ClassCastException.
                manager.billingClient.launchBillingFlow((Activity) manager.context, flowParams);
            } else {
                Toast.makeText((Activity) manager.context, "No product details found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText((Activity) manager.context, "Failed to retrieve product details", Toast.LENGTH_SHORT).show();
        }
    }
}
