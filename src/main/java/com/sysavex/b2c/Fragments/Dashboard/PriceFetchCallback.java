/*
 * Handles a TryCourseFragment's course price lookup, its swipe refresh and purchase access checks.
 * onSuccess parses the response as a JSON array, uses only the first entry and stores its id and
 * SKU on the fragment. It then posts a UI update: a PurchaseStatusRunnable for the empty or
 * already-owned cases, or a w0_2 runnable carrying the offer data. onRefresh asks the fragment's
 * cartRepository to fetch again, with a DispatchHolder built with code 11.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.w0_2;

import app.billing.AccessCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.core.DispatchHolder;
import com.sysavex.b2c.Repository.PurchasableCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import common.AppConstants;

public final class PriceFetchCallback implements PurchasableCallback, SwipeRefreshLayout.OnRefreshListener, AccessCallback {

    public final TryCourseFragment fragment;
    public PriceFetchCallback(TryCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseVerified() {
        // When isAdded() is false, the overlay is left in place and only a log line is written.
        if (!fragment.isAdded()) {
            Log.e("Activity is not added", "try_course is not added");
            return;
        }
        fragment.removeProgressOverlay();
    }

    @Override
    public void onSuccess(String rawJson) {

        try {
            JSONArray _array = new JSONArray(rawJson);
            int arraylen = _array.length();

            TryCourseFragment frag = fragment;
            // isAdded is checked before each requireActivity call, because requireActivity throws
            // when the fragment is detached; a detached fragment simply drops the result.
            if (arraylen == 0) {
                if (!frag.isAdded()) {
                    return;
                }
                frag.requireActivity().runOnUiThread(new PurchaseStatusRunnable(this, 0));
            } else {
                JSONObject purchase_json = _array.getJSONObject(0);
                // A JSON null reads back as an object whose string is "null", so an entry whose
                // SKU is null, or the text "null", leads to the not-available toast. A missing key
                // throws JSONException and ends in onError.
                if (!purchase_json.get("google_sku").toString().matches("null")) {
                    // These are stored before the isAdded check, so the fragment keeps the id and
                    // SKU even when it is no longer attached.
                    frag.pendingCount = purchase_json.getInt("id");
                    frag.pendingTitle = purchase_json.getString("google_sku");

                    int prev_price = purchase_json.getInt("price");
                    // A missing numeric field throws JSONException. It is caught
                    // below and reported through onError.
                    Integer web_offer_price = purchase_json.getInt("offer_price");
                    String offer_till = purchase_json.getString("offer_till");

                    if (!frag.isAdded()) {
                        return;
                    }
                    // hasAccess selects the owned view (action 1); otherwise the price view gets
                    // the offer price, the base price and the offer end.
                    if (frag.hasAccess) {
                        frag.requireActivity().runOnUiThread(new PurchaseStatusRunnable(this, 1));
                    } else {
                        frag.requireActivity().runOnUiThread(new w0_2(this, web_offer_price, prev_price, offer_till, 2));
                    }
                } else if (frag.isAdded()) {
                    Toast.makeText(frag.requireActivity(), "Course is not available for purchase. Try purchasing catalog", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            onError(e);
        }
    }

    @Override
    public void onRefresh() {
        fragment.cartRepository.fetchPurchasables(fragment.courseId,new DispatchHolder(fragment.courseId,11,fragment),"course", AppConstants.BASE_URL + "service/cms/api/v1/topic/");
    }

    @Override
    public void onError(Throwable t) {
        // Failures are only logged and the UI is left as it is.
        Log.e("price","failed");
    }

    @Override
    public void onPurchasePending() {

    }

    @Override
    public void onPurchaseFailed() {

    }
}
