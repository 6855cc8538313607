/*
 * Acts as the refresh listener, purchasables callback and billing access callback for
 * CategoryByGradeFragment, with mode choosing how replies are handled. Mode 1 instances finish a
 * swipe refresh: they stop the spinner and repopulate the grade view. Other modes parse the
 * purchasables reply to show prices and store the SKU. onRefresh reloads the categories for the
 * user's grade and then fetches purchasables with a new mode 1 instance, so a pull-to-refresh ends
 * in the mode 1 branches. A verified purchase restarts DashboardActivity with "refresh_required"
 * set to "yes".
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.w0_2;
import androidx.fragment.app.Fragment;

import app.billing.AccessCallback;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Repository.PurchasableCallback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;
import common.AppConstants;

public final class PurchaseCallback implements SwipeRefreshLayout.OnRefreshListener, PurchasableCallback, AccessCallback {
    public final int mode;
    public final CategoryByGradeFragment fragment;

    public PurchaseCallback(CategoryByGradeFragment categoryByGradeFragment, int i) {
        this.mode = i;
        this.fragment = categoryByGradeFragment;
    }

    @Override
    public final void onError(Throwable th) {
        // On failure, mode 1 only stops the refresh spinner; other modes only log, so the price
        // views keep their previous content.
        switch (this.mode) {
            case 1:
                this.fragment.swipeRefreshLayout.setRefreshing(false);
                return;
            default:
                Log.e("price", "failed");
                return;
        }
    }

    @Override
    public final void onSuccess(String str) {
        int i = this.mode;
        CategoryByGradeFragment gradeFragment = this.fragment;
        switch (i) {
            case 1:
                gradeFragment.swipeRefreshLayout.setRefreshing(false);
                gradeFragment.populateGradeView();
                return;

            default:
                try {
                    JSONArray jSONArray = new JSONArray(str);
                    Log.e("get purchasables", jSONArray.toString());
                    // An empty array hides every price view and the buy button and shows a toast;
                    // duration 0 is Toast.LENGTH_SHORT.
                    if (jSONArray.length() == 0) {
                        gradeFragment.original_price.setVisibility(View.GONE);
                        gradeFragment.discount.setVisibility(View.GONE);
                        gradeFragment.selling_price.setVisibility(View.GONE);
                        gradeFragment.getCatalogBtn.setVisibility(View.GONE);

                        Toast.makeText(gradeFragment.requireActivity(), "Product not available for purchase. Please try again later.", 0).show();
                    } else {
                        // Only the first purchasable in the array is used.
                        JSONObject jSONObject = jSONArray.getJSONObject(0);
                        // A JSON null SKU is read as JSONObject.NULL, whose text is "null", so
                        // such a product shows nothing and raises no toast. For example,
                        // {"google_sku": null} skips the whole block.
                        if (!jSONObject.get("google_sku").toString().matches("null")) {
                            jSONObject.getInt("id");
                            int intValue = CategoryByGradeFragment.DEFAULT_INDEX;
                            gradeFragment.getClass();
                            // This SKU is what ContactClickListener action 0 passes to
                            // launchPurchase.
                            gradeFragment.pendingText = jSONObject.getString("google_sku");
                            int price = jSONObject.getInt("price");

                            // getInt throws when a field is missing or not numeric; the catch
                            // below then only prints the error, and no prices are shown.
                            Integer num = jSONObject.getInt("offer_price");
                            String offer_till = jSONObject.getString("offer_till");
                            String offer_name = jSONObject.getString("offer_name");
                            // Each space becomes a line break, so "Big Sale" is displayed as "Big"
                            // and "Sale" on two lines.
                            if (offer_name.contains(" ")) {
                                offer_name = offer_name.replace(" ", "\n");
                            }

                            int intValue2 = price;

                            // The price views are updated on the UI thread, which receives the
                            // offer price, the regular price and the offer name.
                            gradeFragment.requireActivity().runOnUiThread(new w0_2(this, num, intValue2, offer_name, 1));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override
    public final void onRefresh() {
        CategoryByGradeFragment gradeFragment = this.fragment;
        try {
            String str = AppConstants.BASE_URL + "service/cms/api/v1/category";
            // The grade stored in the user session is parsed as an int to pick which categories to
            // reload; the reply goes to ExploreCallback in mode 1 with this listener.
            gradeFragment.gradeRepository.loadByClass(Integer.parseInt((String) UserSession.getUser(gradeFragment.requireActivity()).grade), str, new ExploreCallback(1, this));

            int id = gradeFragment.selectedGrade.getInt("id");
            String str3 = "catalog";
            // A new mode 1 instance is used so that both success and failure of this fetch stop
            // the spinner.
            gradeFragment.catalogRepository.fetchPurchasables(id, new PurchaseCallback(gradeFragment, 1), str3, AppConstants.BASE_URL + "service/cms/api/v1/topic/");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onPurchasePending() {}

    @Override
    public final void onPurchaseFailed() {}

    @Override
    public final void onPurchaseVerified() {
        Fragment gradeFragment = this.fragment;
        // requireActivity throws when the fragment is detached, so a verification that arrives
        // after the fragment is detached only logs.
        if (gradeFragment.isAdded()) {
            Intent intent = new Intent(gradeFragment.requireActivity(), DashboardActivity.class);
            intent.putExtra("refresh_required", "yes");
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(335544320);
            gradeFragment.startActivity(intent);
        } else {
            Log.e("BuyCatalog", "Fragment is not added");
        }
    }
}
