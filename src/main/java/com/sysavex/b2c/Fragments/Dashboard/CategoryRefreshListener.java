package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.a_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.u_2;
import androidx.fragment.app.y_2;

import app.billing.AccessCallback;
import requests.RequestCallback;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Repository.CourseFetchTask;
import com.sysavex.b2c.Repository.CourseRepository;
import common.AppConstants;

/**
 * Serves BuyCatalogFragment as request, billing and course callback.
 */
public final class CategoryRefreshListener implements RequestCallback, AccessCallback, CourseCallback {
    public final BuyCatalogFragment owner;

    public CategoryRefreshListener(BuyCatalogFragment owner) {

        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {


        // Stops the pull-to-refresh spinner. Nothing is retried.
        owner.swipeRefresh.setRefreshing(false);

    }

    @Override
    public final void loadTopics() {
        int defaultValue = BuyCatalogFragment.DEFAULT_INT;
        CourseRepository repository = owner.courseRepository;
        // A fresh listener for the same owner receives the result of this course fetch, which runs
        // on the repository executor.
        CategoryRefreshListener listener = new CategoryRefreshListener(owner);

        CourseFetchTask task = new CourseFetchTask(repository,
                AppConstants.BASE_URL + "service/cms/api/v1/course", listener, 0);
        repository.executor.execute(task);

    }

    @Override
    public final void onSuccess(String result) {

        Log.i("AllCourseFrag","categories refreshed");

        owner.swipeRefresh.setRefreshing(false);

        y_2 activity = owner.dashboardActivity;
        String title = owner.title;
        int categoryId = owner.categoryId;
        Boolean hasAccess = owner.hasAccess;

        // The refreshed screen is a new BuyCatalogFragment built with the owner's title, category
        // id and access flag.
        u_2 fragment = new BuyCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("category_id", categoryId);
        bundle.putBoolean("has_access", hasAccess);
        fragment.Y(bundle);


        o0_2 fragmentManager = activity.q();

        if (!fragmentManager.C) {
            a_2 transaction = new a_2(fragmentManager);
            transaction.k(R.id.fragment_container, fragment);
            transaction.e(false);
        }
    }


    @Override
    public final void onReady() {

        // When owner.x() is false the dashboard restart is skipped and only logged.
        if(owner.x()) {



            Intent intent = new Intent(owner.T(), DashboardActivity.class);
            intent.putExtra("refresh_required", "yes"); // Custom flag
            // With CLEAR_TOP, if a DashboardActivity is already in the task, the activities above
            // it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            owner.a0(intent);
        }
        else{
            Log.e("BuyCatalog","Fragment is not added");
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onCancel() {
    }
}
