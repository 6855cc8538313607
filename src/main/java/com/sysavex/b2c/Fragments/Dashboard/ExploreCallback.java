/*
 * Handles the results of several asynchronous loads in one class. The `mode` given at construction
 * picks the branch, and `owner` is cast to whatever type that branch expects. Mode numbers mean
 * different things on the two paths. Through `onSuccess`/`onError`, mode 0 fills the explore
 * categories and any mode above 1 stops a course list refresh and reloads it. Through Retrofit's
 * `onResponse`/`onFailure`, modes 0 to 3 serve assignments, token refresh, course details and cart
 * removal, and any higher mode serves add-to-cart. Several branches finish by taking down the
 * owner's progress overlay and blocking view and clearing its progress flag.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import com.google.gson.JsonParser;
import com.google.gson.Gson;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.BillingManager;
import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.API.Models.Purchase;
import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.LoadCallback;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.google.gson.reflect.TypeToken;
import network.RetrofitClient;
import offline.NoNetworkFragment;
import network.ResponseUtils;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExploreCallback implements LoadCallback, MyCourseCallback, Callback {
    /**
     * Fixed for the object's lifetime, so one instance always reports to the same branch on each
     * interface.
     */
    public final int mode;
    /**
     * Untyped target that each branch casts. A mode paired with the wrong owner type fails with a
     * ClassCastException at the first cast.
     */
    public final Object owner;

    public ExploreCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onError(Throwable error) {
        // Mode 0 only logs and mode 1 does nothing. Any other mode clears the pull-to-refresh
        // spinner, which would otherwise keep spinning after a failed reload.
        switch (mode) {
            case 0:
                {
                    Log.e("API Error", "Failed to fetch categories: " + error.getMessage());
                    return;
                }
            case 1:
                return;
            default:
                ((CourseLoadCallback) owner).fragment.refreshLayout.setRefreshing(false);
                return;
        }
    }

    @Override
    public void onSuccess(String json) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds each
                    // array entry as a JsonObject instead of a plain map.
                    TypeToken token = new TypeToken<List<com.google.gson.JsonObject>>() {
                    };
                    List list = (List) new Gson().fromJson(json, token.getType());
                    Log.e("category by class -> ", list.size() + " " + list.toString());
                    // An empty array shows the error layout and hides the main layout (0 is
                    // VISIBLE, 8 is GONE). A non-empty array does the reverse.
                    if (list.isEmpty()) {
                        Log.e("TabLayout", "No categories found");
                        ExploreFragment fragment = (ExploreFragment) owner;
                        Toast.makeText(fragment.requireActivity(), "No categories found", 0).show();
                        ((RelativeLayout) fragment.rootView.findViewById(R.id.rel_error)).setVisibility(0);
                        ((ConstraintLayout) fragment.rootView.findViewById(R.id.constraint_layout)).setVisibility(8);
                    } else {
                        ExploreFragment fragment = (ExploreFragment) owner;
                        ((RelativeLayout) fragment.rootView.findViewById(R.id.rel_error)).setVisibility(8);
                        ((ConstraintLayout) fragment.rootView.findViewById(R.id.constraint_layout)).setVisibility(0);
                        // Names are collected in array order, so `names.get(i)` belongs to
                        // `list.get(i)`. Every entry needs a "name" member, because `get` returns
                        // null for a missing one and the next call throws.
                        ArrayList names = new ArrayList<>();
                        for (com.google.gson.JsonObject r : (List<com.google.gson.JsonObject>) list) {
                            names.add(r.get("name").getAsString());
                        }
                        // The names and the raw objects are passed together to a runnable on the
                        // UI thread. This result can arrive from the repository's executor, and
                        // views may only be touched on the main thread.
                        fragment.requireActivity().runOnUiThread(new androidx.emoji2.text.n_2(this, names, list, 11));
                    }
                    return;
                }
            case 1:
                {
                    Log.e("category by grade api", "refreshed");
                    return;
                }
            default:
                {
                    Log.i("refreshed", "my categories refreshed");
                    // Any mode other than 0 and 1 is a finished refresh of the course list: the
                    // spinner stops first, then the list is reloaded.
                    CourseLoadCallback callback = (CourseLoadCallback) owner;
                    callback.fragment.refreshLayout.setRefreshing(false);
                    androidx.fragment.app.Fragment fragment = callback.fragment;
                    // The reload is posted only when isAdded() returns true; otherwise only the refresh
                    // indicator is cleared.
                    if (fragment.isAdded()) {
                        // ExploreRunnable mode 1 reaches its default branch, which finds the
                        // fragment again through this callback's owner and asks its repository to
                        // load categories once more.
                        fragment.requireActivity().runOnUiThread(new ExploreRunnable(1, this));
                    }
                    return;
                }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        int mode = this.mode;
        Object owner = this.owner;
        // Retrofit network failures. Mode 0 only removes the assignments overlay, so the screen
        // stays as it was.
        switch (mode) {
            case 0:
                {
                    AssignmentsFragment fragment = (AssignmentsFragment) owner;
                    ViewGroup group = (ViewGroup) fragment.contentRootView;
                    group.removeView(fragment.progressOverlay);
                    group.removeView(fragment.blockingView);
                    fragment.progressShowing = false;
                    return;
                }
            case 1:
                {
                    // `String.valueOf` turns a null message into the text "null" rather than
                    // throwing.
                    Log.e("Error refreshing token. Response code: ", String.valueOf(error.getMessage()));
                    return;
                }
            case 2:
                {
                    PrintStream out = System.out;
                    RetrofitClient.printFailure(error, new StringBuilder("Error failure: "), out);
                    CourseFragment fragment = (CourseFragment) owner;
                    // No connectivity: show the offline screen
                    if (fragment.isAdded() && fragment.getActivity() != null && error.getMessage() != null && error.getMessage().contains("resolve host")) {
                        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                        manager.getClass();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fragment_container, new NoNetworkFragment());
                        // Adding to the back stack lets Back return from the offline screen to the
                        // course page.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                    // The overlay is removed whether or not the offline screen was shown, so the
                    // spinner never outlives the request.
                    ViewGroup group = (ViewGroup) fragment.contentRoot;
                    group.removeView(fragment.progressOverlay);
                    group.removeView(fragment.blockerView);
                    fragment.progressShown = false;
                    return;
                }
            case 3:
                {
                    // Failures in mode 3 and any higher mode are only printed; the user sees no
                    // change.
                    PrintStream out = System.out;
                    RetrofitClient.printFailure(error, new StringBuilder("Error failure: "), out);
                    return;
                }
            default:
                {
                    PrintStream out = System.out;
                    RetrofitClient.printFailure(error, new StringBuilder("Error failure: "), out);
                    return;
                }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                {
                    // Mode 0 builds the assignment list. The overlay cleanup after this block runs
                    // for both successful and failed responses.
                    if (response.isSuccessful()) {
                        AssignmentsFragment fragment = (AssignmentsFragment) owner;
                        List list = (List) response.body();
                        // The field is replaced even with a null body, so a failed parse leaves
                        // the fragment with no items.
                        fragment.items = list;
                        if (list != null && !list.isEmpty()) {
                            // Sorting before grouping matters: the LinkedHashMap keeps insertion
                            // order, so the day headers come out in the comparator's order.
                            Collections.sort(fragment.items, new TimeAssignedComparator());
                            // Group the assignments by the day they were assigned
                            LinkedHashMap map = new LinkedHashMap<>();
                            for (Content content : (List<Content>) fragment.items) {
                                // The day key is the text before the first "T". A value without a
                                // "T" uses the whole string as its key.
                                String day = content.getTime_assigned().split("T")[0];
                                // The first item of each new day creates that day's list, and
                                // later items of the same day are appended to it.
                                if (!map.containsKey(day)) {
                                    map.put(day, new ArrayList<>());
                                }
                                ((List) map.get(day)).add(content);
                            }
                            // Old rows are cleared before headers and items are added again, so a
                            // repeated load does not duplicate them.
                            fragment.taskContainer.removeAllViews();
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                fragment.addHeader((String) entry.getKey());
                                for (Content content : (List<Content>) entry.getValue()) {
                                    // The position passed is found with `indexOf` in the sorted
                                    // list. For items that are equal, it is the first match.
                                    fragment.addTaskItem(content, fragment.items.indexOf(content));
                                }
                            }
                            fragment.errorLayout.setVisibility(8);
                            fragment.masterySpinner.setVisibility(0);
                        } else {
                            fragment.errorLayout.setVisibility(0);
                            fragment.masterySpinner.setVisibility(8);
                        }
                    }
                    // Cleanup shared by both outcomes, mirroring the mode 0 failure path.
                    AssignmentsFragment fragment = (AssignmentsFragment) owner;
                    ViewGroup group = (ViewGroup) fragment.contentRootView;
                    group.removeView(fragment.progressOverlay);
                    group.removeView(fragment.blockingView);
                    fragment.progressShowing = false;
                    return;
                }
            case 1:
                // Mode 1 handles a token refresh for CategoryByGradeFragment.
                if (response.isSuccessful()) {
                    Refresh_token refresh_token = (Refresh_token) response.body();
                    // The typed body is serialized back to JSON so the two tokens can be read by
                    // their JSON names, "token" and "refresh_token".
                    com.google.gson.JsonObject r = (com.google.gson.JsonObject) new JsonParser().parse(new Gson().toJson(refresh_token));
                    CategoryByGradeFragment fragment = (CategoryByGradeFragment) owner;
                    fragment.pendingTitle = r.get("token").getAsString();
                    String refreshToken = r.get("refresh_token").getAsString();
                    Log.e("New tokens: ", "received in exercise activity");
                    // Both tokens are stored before the billing helper is requested, so that
                    // request runs with the new tokens already saved.
                    fragment.tokenStore.saveTokens(fragment.pendingTitle, refreshToken);
                    fragment.authHelper = BillingManager.getInstance(fragment.requireActivity(), new PurchaseCallback(fragment, 3));
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // An IOException while reading the error body is rethrown unchecked, which
                        // crashes the callback instead of being swallowed.
                        Log.e("Error refreshing token. Response code: ", ResponseUtils.readErrorBody(response));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        com.google.gson.JsonObject r = (com.google.gson.JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                }
                return;
            case 2:
                {
                    // Mode 2 fills CourseFragment with the course details.
                    if (response.isSuccessful()) {
                        Content content = (Content) response.body();
                        String json = new Gson().toJson(response.body());
                        com.google.gson.JsonObject r = (com.google.gson.JsonObject) new JsonParser().parse(json);
                        System.out.println("Success response  " + json + "  " + response.code());
                        CourseFragment fragment = (CourseFragment) owner;
                        // The access flag is read from the JSON form of the body, not from the
                        // typed Content object.
                        fragment.hasAccess = r.get("has_access").getAsBoolean();
                        ImageView icon;
                        // Hide the stats the course has none of
                        if (content.getVideo_count() == 0) {
                            fragment.statText2.setVisibility(8);
                            icon = fragment.iconImage2;
                            icon.setVisibility(8);
                        }
                        if (content.getExercise_count() == 0) {
                            fragment.iconImage3.setVisibility(8);
                            fragment.statText3.setVisibility(8);
                        }
                        if (content.getExam_count() == 0) {
                            fragment.statText4.setVisibility(8);
                            icon = fragment.iconImage4;
                            icon.setVisibility(8);
                        }
                        if (content.getDocument_count() == 0) {
                            fragment.statText5.setVisibility(8);
                            icon = fragment.iconImage5;
                            icon.setVisibility(8);
                        }
                        // All five texts are set, hidden or not. For example, a video count of 12
                        // gives "12 Videos".
                        fragment.statText1.setText(content.getTopic_count() + " Lessons");
                        fragment.statText2.setText(content.getVideo_count() + " Videos");
                        fragment.statText3.setText(content.getExercise_count() + " Practice Questions");
                        fragment.statText4.setText(content.getExam_count() + " Mock Tests");
                        fragment.statText5.setText(content.getDocument_count() + " Notes");
                        fragment.descriptionText.setText(content.getDescription());
                    } else {
                        PrintStream out = System.out;
                        // The error body is inspected only when `printResponseCode` returns
                        // non-null.
                        if (RetrofitClient.printResponseCode(response, new StringBuilder("Error response code: "), out) != null) {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                // An error body containing "resolve host" opens the offline
                                // screen. Status 500 gives a toast instead. Any other code is only
                                // logged.
                                if (ResponseUtils.readErrorBody(response).contains("resolve host")) {
                                    FragmentManager manager = ((CourseFragment) owner).getActivity().getSupportFragmentManager();
                                    manager.getClass();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.replace(R.id.fragment_container, new NoNetworkFragment());
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                } else if (response.code() == 500) {
                                    Toast.makeText(((CourseFragment) owner).getActivity(), "Internal server error", 0).show();
                                }
                                Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                            } catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                        }
                    }
                    // The overlay comes down on both the success and error paths of mode 2.
                    CourseFragment fragment = (CourseFragment) owner;
                    ViewGroup group = (ViewGroup) fragment.contentRoot;
                    group.removeView(fragment.progressOverlay);
                    group.removeView(fragment.blockerView);
                    fragment.progressShown = false;
                    return;
                }
            case 3:
                // Mode 3: on success, the listener's item row is removed from its parent layout,
                // so the item vanishes from the on-screen list.
                if (response.isSuccessful()) {
                    ContentClickListener listener = (ContentClickListener) owner;
                    Log.e("Response cart is +: ", ((List) listener.items).toString());
                    Object itemLayout;
                    Object layout = itemLayout = listener.itemLayout;
                    ((ViewGroup) ((LinearLayout) itemLayout).getParent()).removeView((LinearLayout) layout);
                } else {
                    PrintStream out = System.out;
                    if (RetrofitClient.printResponseCode(response, new StringBuilder("Error response code: "), out) != null) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
                return;
            default:
                // Any mode above 3 is an add-to-cart response. On success it confirms with a toast
                // and dismisses the purchase bottom sheet.
                if (response.isSuccessful()) {
                    Purchase purchase = (Purchase) response.body();
                    ContentClickListener listener = (ContentClickListener) owner;
                    Toast.makeText(((BuyCourseBottomFragment) listener.owner).hostActivity, "Added to cart", 0).show();
                    Log.e("Response: ", purchase.toString());
                    System.out.println("Added to cart");
                    Object target;
                    Object fragment = target = listener.owner;
                    Toast.makeText(((BuyCourseBottomFragment) target).hostActivity, "Added to cart", 0).show();
                    ((BuyCourseBottomFragment) fragment).dismiss();
                } else {
                    PrintStream out = System.out;
                    if (RetrofitClient.printResponseCode(response, new StringBuilder("Error response code: "), out) != null) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
                return;
        }
    }
}
