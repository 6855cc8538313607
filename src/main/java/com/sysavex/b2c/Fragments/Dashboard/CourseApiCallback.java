/*
 * Shared Retrofit callback for two flows, chosen by kind. Kind 0 fills ShoppingCartFragment with
 * one inflated row per cart item, wires that row's buy and remove buttons, and then always removes
 * the progress overlay. Any other kind handles the server's verification reply for a Play Billing
 * purchase in PaymentActivity. A non-pending purchase is either acknowledged or sent straight to
 * the dashboard, a pending one is reported, and an error reply or transport failure clears the
 * loader and finishes the activity. onResponse and onFailure read the same three stored objects,
 * whose types depend on kind.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.j_2;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import com.sysavex.b2c.API.Models.Purchase;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;

import messaging.FirebaseTokenCallback;
import network.ResponseUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CourseApiCallback implements Callback {
    public final int kind;
    public final Object host;
    public final Object data;
    public final Object payload;

    /**
     * Arguments are stored in order. The first becomes host (ShoppingCartFragment or
     * PaymentActivity). The second becomes data (a LayoutInflater for kind 0, otherwise a billing
     * Purchase). The third becomes payload, which only the verification branch reads, as the state
     * text in its failure message.
     */
    public CourseApiCallback(Object payload, Object options, Object data, int kind) {
        this.kind = kind;
        this.host = payload;
        this.data = options;
        this.payload = data;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int kind = this.kind;
        Object obj = this.host;
        Object obj2 = this.data;
        Object obj3 = this.payload;
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    // The body is assumed non-null. An empty list shows "Total Courses (0)" and
                    // adds no rows, while three items show "Total Courses (3)" and add three rows.
                    List<Purchase> list = (List) response.body();
                    ShoppingCartFragment shoppingCartFragment = (ShoppingCartFragment) obj;
                    shoppingCartFragment.courses_count.setText("Total Courses (" + list.size() + ")");
                    for (Purchase purchase : list) {
                        // cartItems only grows here; it is never cleared, so a second successful
                        // response appends the same ids again.
                        shoppingCartFragment.cartItems.add(Integer.valueOf(purchase.getId()));
                        // The row is inflated with attachToRoot false so that it gets the
                        // container's layout params, and it is attached exactly once by the
                        // addView at the end of the loop.
                        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) obj2).inflate(R.layout.cart_courses_detail, shoppingCartFragment.cartCourseLayout, false);
                        ((TextView) linearLayout.findViewById(R.id.course_name)).setText(purchase.getTitle());
                        ((TextView) linearLayout.findViewById(R.id.course_price)).setText("\u20b9 " + purchase.getPrice());
                        ((TextView) linearLayout.findViewById(R.id.course_duration)).setText(purchase.getDuration() + " months");
                        purchase.getPrice();
                        Log.e("id checking ", String.valueOf(purchase.getId()));
                        Button button = (Button) linearLayout.findViewById(R.id.remove_course);
                        Button button2 = (Button) linearLayout.findViewById(R.id.buy);
                        // Both buttons' view ids are overwritten with the cart item id and the
                        // product id, so those values travel on the views. After this,
                        // findViewById with the layout ids no longer finds these buttons.
                        button.setId(purchase.getId());
                        button2.setId(purchase.getProductId());
                        button2.setOnClickListener(new SwitchClickListener(1, this));
                        // The remove listener receives this callback, the full list and this row's
                        // layout.
                        button.setOnClickListener(new ContentClickListener(this, list, linearLayout, 0));
                        shoppingCartFragment.cartCourseLayout.addView(linearLayout);
                    }
                } else {
                    // Error replies add no rows. An IOException while reading the error body is
                    // rethrown unchecked, which also skips the overlay cleanup below.
                    System.out.println("Error response code: " + response.code());
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", ResponseUtils.errorBodyString(response));
                        } catch (IOException e3) {
                            throw new RuntimeException(e3);
                        }
                    }
                }
                // Reached after both success and error replies, so the spinner and overlay are
                // cleared and isProgressVisible is reset either way.
                ShoppingCartFragment shoppingCartFragment2 = (ShoppingCartFragment) obj;
                ((ViewGroup) shoppingCartFragment2.contentView).removeView(shoppingCartFragment2.view_progress);
                ((ViewGroup) shoppingCartFragment2.contentView).removeView(shoppingCartFragment2.overlayView);
                shoppingCartFragment2.isProgressVisible = false;
                return;
            default:
                if (response.isSuccessful()) {
                    // This is the Play Billing purchase passed as data, not the API Purchase model
                    // used in kind 0.
                    com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) obj2;
                    // every raw purchase state other than 4 counts as purchased
                    if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PENDING) {
                        Log.d("Purchase State", "Purchase is in PURCHASED state");
                        Bundle bundle = new Bundle();
                        PaymentActivity paymentActivity = (PaymentActivity) obj;
                        FirebaseAnalytics.getInstance(paymentActivity).logEvent("verification_passed", bundle);
                        // An unacknowledged purchase is acknowledged with FirebaseTokenCallback as
                        // the listener. This branch itself neither hides the loader nor navigates.
                        if (!purchase.isAcknowledged()) {
                            Log.d("Purchase Acknowledgment", "Purchase is not acknowledged");
                            AcknowledgePurchaseParams.Builder ackParamsBuilder = AcknowledgePurchaseParams.newBuilder();
                            String token = purchase.getPurchaseToken();
                            if (token != null) {
                                AcknowledgePurchaseParams acknowledgeRequest = ackParamsBuilder.setPurchaseToken(token).build();
                                paymentActivity.billingClient.acknowledgePurchase(acknowledgeRequest, new FirebaseTokenCallback(21, this));
                            } else {
                                // Without a purchase token no acknowledge request can be built, so
                                // this throws instead of calling the billing client.
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        } else {
                            Log.d("Purchase Acknowledgment", "Purchase is already acknowledged");
                            // An already acknowledged purchase goes to the dashboard with
                            // "refresh_required" set to "yes" and two intent flags added. The
                            // loader is then hidden and paymentInProgress is cleared.
                            Intent intent = new Intent(paymentActivity, DashboardActivity.class);
                            intent.putExtra("refresh_required", "yes");
                            intent.addFlags(67108864);
                            intent.addFlags(268435456);
                            paymentActivity.startActivity(intent);
                            paymentActivity.hideLoader();
                            paymentActivity.paymentInProgress = false;
                        }
                    } else {
                        // A pending purchase shows a toast and logs to Crashlytics but leaves the
                        // loader and paymentInProgress as they were. verificationChecked is still
                        // set afterwards, as it is for non-pending purchases.
                        Log.e("Purchase State", "Purchase is not in PURCHASED state");
                        // If payload is null, string concatenation puts "null" in this message
                        // instead of failing.
                        String message = "Purchase verification not successful , not in state: " + ((String) obj3);
                        FirebaseCrashlytics.getInstance().log(message);
                        Toast.makeText((PaymentActivity) obj, "Payment not verified", 0).show();
                    }
                    ((PaymentActivity) obj).verificationChecked = true;
                } else {
                    // An error reply clears the loader and the progress flag first, then reports
                    // the code and error body to analytics, and finishes the activity.
                    // verificationChecked is not set on this path.
                    PaymentActivity paymentActivity2 = (PaymentActivity) obj;
                    paymentActivity2.hideLoader();
                    paymentActivity2.paymentInProgress = false;
                    System.out.println("Error response code: " + response.code());
                    paymentActivity2.runOnUiThread(new j_2(24, this));
                    if (response.errorBody() != null) {
                        try {
                            Log.e("Error response body: ", ResponseUtils.errorBodyString(response));
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("error_code", String.valueOf(response.code()));
                            bundle2.putString("error_message", ResponseUtils.errorBodyString(response));
                            FirebaseAnalytics.getInstance((PaymentActivity) obj).logEvent("verification_failed", bundle2);
                        } catch (IOException e3) {
                            // A failed read of the error body becomes a RuntimeException, which
                            // skips the finish call below.
                            throw new RuntimeException(e3);
                        }
                    }
                    paymentActivity2.finish();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Reached when the call fails without a reply. Kind 0 does the same overlay cleanup as
        // onResponse.
        int kind = this.kind;
        Object obj = this.host;
        switch (kind) {
            case 0:
                System.out.println("Error failure: " + th.getMessage());
                ShoppingCartFragment shoppingCartFragment = (ShoppingCartFragment) obj;
                ((ViewGroup) shoppingCartFragment.contentView).removeView(shoppingCartFragment.view_progress);
                ((ViewGroup) shoppingCartFragment.contentView).removeView(shoppingCartFragment.overlayView);
                shoppingCartFragment.isProgressVisible = false;
                return;
            default:
                // Other kinds clear the loader and progress flag, show the throwable's message in
                // a toast, and finish the activity.
                PaymentActivity paymentActivity = (PaymentActivity) obj;
                paymentActivity.hideLoader();
                paymentActivity.paymentInProgress = false;
                System.out.println("Error failure: " + th.getMessage());
                Toast.makeText(paymentActivity, th.getMessage(), 0).show();
                paymentActivity.finish();
                return;
        }
    }
}
