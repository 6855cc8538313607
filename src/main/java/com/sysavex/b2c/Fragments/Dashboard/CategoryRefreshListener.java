/*
 * Serves a catalog page in three roles: pull-to-refresh handler, receiver for a course fetch
 * result, and billing access callback. onRefresh queues a CourseFetchTask on the repository's
 * executor with a new listener for the same page. onSuccess stops the spinner and swaps in a new
 * BuyCatalogFragment built from the page's title, category id and access flag, while onError only
 * stops the spinner. A verified purchase restarts the dashboard with a refresh flag; pending and
 * failed purchases do nothing here.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.AccessCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Repository.CourseFetchTask;
import com.sysavex.b2c.Repository.CourseRepository;
import common.AppConstants;

public final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AccessCallback, CourseCallback {
    public final BuyCatalogFragment owner;

    public CategoryRefreshListener(BuyCatalogFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {


        // On error only the spinner is cleared; the page and its contents stay as they were.
        owner.swipeRefresh.setRefreshing(false);

    }

    @Override
    public final void onRefresh() {
        int defaultValue = BuyCatalogFragment.DEFAULT_INT;
        CourseRepository repository = owner.courseRepository;
        // A new listener bound to the same owner receives the fetch result, so onSuccess and
        // onError run on that instance. Both act only through owner, so the effect is the same as
        // if this instance received them.
        CategoryRefreshListener listener = new CategoryRefreshListener(owner);

        // The task fetches the course endpoint under AppConstants.BASE_URL. The trailing 0 is
        // passed to CourseFetchTask unchanged.
        CourseFetchTask task = new CourseFetchTask(repository,
                AppConstants.BASE_URL + "service/cms/api/v1/course", listener, 0);
        repository.executor.execute(task);

    }

    @Override
    public final void onSuccess(String result) {

        Log.i("AllCourseFrag","categories refreshed");

        // The spinner is stopped first because the page that owns it is replaced just below.
        owner.swipeRefresh.setRefreshing(false);

        androidx.fragment.app.FragmentActivity activity = owner.dashboardActivity;
        String title = owner.title;
        int categoryId = owner.categoryId;
        Boolean hasAccess = owner.hasAccess;

        // The arguments reuse the current page's values under the keys title, category_id and
        // has_access, so the replacement opens for the same catalog.
        androidx.fragment.app.Fragment fragment = new BuyCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("category_id", categoryId);
        bundle.putBoolean("has_access", hasAccess);
        fragment.setArguments(bundle);


        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Committing through a destroyed FragmentManager throws, so the swap is skipped once the
        // activity is gone. The spinner has already been stopped in either case.
        if (!fragmentManager.isDestroyed()) {
            // The new page asks for its own offer: the one still in flight fills the old page.
            owner.dashboardActivity.pendingRefresh = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }


    @Override
    public final void onPurchaseVerified() {

        // When owner.isAdded() is false the dashboard restart is skipped and only logged.
        if(owner.isAdded()) {



            Intent intent = new Intent(owner.requireActivity(), DashboardActivity.class);
            intent.putExtra("refresh_required", "yes"); // Custom flag
            // CLEAR_TOP brings an existing DashboardActivity to the top of the task by finishing
            // the activities above it. The refresh_required extra travels with the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            owner.startActivity(intent);
        }
        else{
            Log.e("BuyCatalog","Fragment is not added");
        }
    }

    /**
     * Pending and failed purchases leave the page unchanged.
     */
    @Override
    public final void onPurchasePending() {
    }

    @Override
    public final void onPurchaseFailed() {
    }
}
