/*
 * Purchase flow tests built on ShopTest: buyNow() opens a course's plan sheet, picks a price and
 * starts the PaymentActivity that Buy now launches, then waits for its billing client to be ready.
 * BillingConnection's static calls then feed a Play purchase or an alternative-billing choice into
 * the app, and ownership is read back from the server with owns(). The Razorpay tests build a
 * signed PaymentData by hand and pass it to the activity's listener methods directly. A successful
 * path ends in a DashboardActivity intent carrying refresh_required, which dashboardStarted()
 * waits for.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import app.billing.BillingManager;

import billing.BillingConnection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.PaymentData;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.Fragments.Dashboard.BuyCourseBottomFragment;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;
import com.sysavex.b2c.Payment.PaymentActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J23 Play purchase (the billing stand-in answers unpaid; a purchase a test hands it is verified) and J24 Razorpay payment. */
public class PurchaseTest extends ShopTest {
    /** Buy now on the chosen plan of the course's sheet; returns the payment screen it starts, started. */
    private PaymentActivity buyNow(DashboardActivity dashboard, int courseId, int price) {
        // The payment screen needs the billing client to be ready before any purchase is delivered
        // to it, so the helper waits for that at its end.
        BuyCourseBottomFragment sheet = planSheet(dashboard, courseId);
        choosePlan(sheet, price);
        sheet.view1.findViewById(R.id.buy_now).performClick();
        // The sheet starts the payment screen from the dashboard, so the intent is read from the
        // dashboard's shadow.
        Intent payment = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        PaymentActivity activity = start(PaymentActivity.class, payment);
        await(() -> activity.billingClient.isReady());
        return activity;
    }

    /**
     * Consumes started intents until one targets DashboardActivity, so other started activities do
     * not end the wait.
     */
    private static Intent dashboardStarted(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(DashboardActivity.class.getName()));
        return next[0];
    }

    @Test
    public void aPlayPurchaseEndsUnpaidUntilPlayReportsOneTheServerVerifies() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000011"));
        PaymentActivity activity = buyNow(dashboard, 2, 299);
        // The purchase id and SKU come from the 299-rupee plan of course 2.
        assertEquals(250, activity.purchaseId);
        assertEquals("course_2_half", activity.sku);
        // Play's sheet was opened for the plan's SKU and closed without a purchase.
        shadowOf(activity.getMainLooper()).idle();
        // After that result, the screen is neither waiting on a payment nor finishing, and the
        // course is still unowned.
        assertFalse(activity.paymentInProgress || activity.isFinishing());
        assertFalse(owns(2));

        // The purchase is handed over only now, so ownership changes only once the server has
        // verified this token.
        BillingConnection.purchase("play-token-200", "GPA.3300-0000-0200");
        assertEquals("yes", dashboardStarted(activity).getStringExtra("refresh_required"));
        assertTrue(owns(2));
    }

    @Test
    public void theDashboardsBillingManagerVerifiesAPurchasePlayReports() throws Exception {
        // Clearing the singleton makes the dashboard create a new BillingManager, which the test
        // then takes from instance.
        BillingManager.instance = null; // a new app process: the dashboard is the manager's first caller
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000013"));
        BillingManager manager = BillingManager.instance;
        await(manager.billingClient::isReady);
        // My Course's Explore button, the Science catalogue, its course's preview; Buy opens Play's sheet for the course's first plan, which closes unpaid.
        GridView courses = CatalogueTest.catalogue(CatalogueTest.allCataloguesOf(dashboard), 1).rootView.findViewById(R.id.grid_view);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        TryCourseFragment preview = (TryCourseFragment) shown(start(ExploreCourse.class, shadowOf(dashboard).getNextStartedActivity()));
        // The preview's pending title becomes the first plan's SKU once its plans have loaded, so
        // Buy is tapped only after that.
        await(() -> "course_2_year".equals(preview.pendingTitle));
        preview.buyButton.performClick();
        shadowOf(dashboard.getMainLooper()).idle();
        assertFalse(owns(2));

        BillingConnection.purchase("play-token-203", "GPA.3300-0000-0203");
        assertEquals("yes", dashboardStarted(dashboard).getStringExtra("refresh_required"));
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertTrue(owns(2));
    }

    @Test
    public void aPurchaseTokenPlayNeverIssuedIsRefused() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000012"));
        PaymentActivity activity = buyNow(dashboard, 3, 349);
        // A token the billing side never issued fails verification: the screen finishes with a
        // toast and the course stays unowned.
        BillingConnection.purchase("made-up-token", "GPA.3300-0000-0201");
        await(activity::isFinishing);
        assertEquals("Payment verification failed", ShadowToast.getTextOfLatestToast());
        assertFalse(owns(3));
    }

    @Test
    public void aRazorpayPaymentSignedWithTheOrdersSecretIsVerified() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000021"));
        PaymentActivity activity = buyNow(dashboard, 3, 349);
        // In Play's user choice screen the user picks the app's own payment: a Razorpay order is made and Checkout opens.
        BillingConnection.chooseAlternativeBilling("external-token-1");
        // pendingText is set once the Razorpay order exists; the signature below uses it as the
        // order id.
        await(() -> activity.pendingText != null);

        // The signature covers "orderId|paymentId", the same order and payment as the data passed
        // in, so the server accepts it.
        activity.onPaymentSuccess("pay_1", razorpay(activity.pendingText, "pay_1", signature(activity.pendingText + "|pay_1")));
        assertEquals("yes", dashboardStarted(activity).getStringExtra("refresh_required"));
        assertTrue(owns(3));
    }

    @Test
    public void aRazorpayPaymentWithAWrongSignatureIsRefused() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000022"));
        PaymentActivity activity = buyNow(dashboard, 3, 349);
        BillingConnection.chooseAlternativeBilling("external-token-2");
        await(() -> activity.pendingText != null);

        // The payment is pay_2 but the signature covers pay_3, so the check fails on the server.
        activity.onPaymentSuccess("pay_2", razorpay(activity.pendingText, "pay_2", signature(activity.pendingText + "|pay_3")));
        await(() -> "Razorpay Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(owns(3));
    }

    @Test
    public void aRazorpayErrorIsShownAndLeavesThePaymentScreen() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class, signedInStudent("9300000023"));
        PaymentActivity activity = buyNow(dashboard, 3, 349);
        // The error code is 2 and the response is null; the toast adds the description after the
        // fixed prefix, and the screen finishes.
        activity.onPaymentError(2, "Payment cancelled by user", null);
        assertEquals("Razorpay Payment failed Payment cancelled by user", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The signature Razorpay makes: hex HMAC-SHA256 under the merchant key's secret (the stand-in's seed). */
    private static String signature(String text) throws Exception {
        // The key secret is read from the first razorpay_accounts entry of the seed resource the
        // test server loads.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(PurchaseTest.class.getResourceAsStream("/backend/seed-shop.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String secret = seed.getAsJsonArray("razorpay_accounts").get(0).getAsJsonObject().get("key_secret").getAsString();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Each byte is written as two lowercase hex digits, so the 32-byte HMAC becomes a
        // 64-character string.
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** What Razorpay's Checkout hands the listener after a payment (its setters are Checkout's own). */
    private static PaymentData razorpay(String orderId, String paymentId, String signature) throws Exception {
        PaymentData data = new PaymentData();
        // The setters are called by name through reflection with setAccessible, since the test
        // cannot call them directly.
        for (String[] field : new String[][] {{"setOrderId", orderId}, {"setPaymentId", paymentId}, {"setSignature", signature}}) {
            Method set = PaymentData.class.getDeclaredMethod(field[0], String.class);
            set.setAccessible(true);
            set.invoke(data, field[1]);
        }
        return data;
    }
}
