/*
 * Delivers a category-list response to an AllCoursesFragment, with an integer mode fixed at
 * construction choosing what happens. Mode 0 parses the string into Gson objects and, while the
 * fragment is attached, passes them to a ResultRunnable on the UI thread to build the grid; an
 * empty list only hides the course info view. Any other mode stops the refresh spinner, checks the
 * course tab and swaps in a fresh AllCoursesFragment. A pull-to-refresh starts a category cache
 * task on the repository's executor, whose callback is a new handler in mode 2, so its result
 * takes that reload path.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.ResultRunnable;
import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CacheCallback;
import com.sysavex.b2c.Repository.CategoryCacheTask;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import common.AppConstants;

public final class CategoryResponseHandler
implements CacheCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Selects the branch in handleResponse: 0 renders the list, and any other value reloads the
     * screen.
     */
    public final int mode;
    /**
     * Every branch reads this fragment's views, inflater, repository or activity, so it must still
     * have them when the callback arrives.
     */
    public final AllCoursesFragment fragment;

    public CategoryResponseHandler(AllCoursesFragment allCourseFragment, int n) {
        this.mode = n;
        this.fragment = allCourseFragment;
    }

    public final void handleResponse(String string) {
        int n = this.mode;
        AllCoursesFragment allCourseFragment = this.fragment;
        switch (n) {
            case 0: {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson returns
                // JsonObject elements and the string must be a JSON array of objects.
                TypeToken<List<com.google.gson.JsonObject>> token = new TypeToken<List<com.google.gson.JsonObject>>() {};
                List list = (List) new Gson().fromJson(string, token.getType());
                // Inflated with attachToRoot false, so the card is not added to
                // dashboardItemLayout here; it is handed to the ResultRunnable with its grid and
                // the empty list.
                View view = (RelativeLayout) allCourseFragment.layoutInflater.inflate(R.layout.library_notes, allCourseFragment.dashboardItemLayout, false);
                ExpandableHeightGridView gridView = (ExpandableHeightGridView) view.findViewById(R.id.grid_view);
                Log.e("allcourse response", list.toString());
                ArrayList<com.google.gson.JsonObject> arrayList = new ArrayList<>();
                // With an empty list, courseInfoView is set to GONE (8), and no grid is built and
                // no reload happens.
                if (list.size() == 0) {
                    allCourseFragment.courseInfoView.setVisibility(8);
                    Log.e("all course frag ", "item size is zero");
                } else if (allCourseFragment.isAdded()) {
                    allCourseFragment.requireActivity().runOnUiThread(new ResultRunnable(this, list, arrayList, gridView, view, 2));
                } else if (allCourseFragment.getActivity() != null) {
                    Menu menu = ((BottomNavigationView) allCourseFragment.requireActivity().findViewById(R.id.bottomNavigationView)).getMenu();
                    Log.i("dash act", "all course frag");
                    menu.findItem(R.id.nav_course).setChecked(true);
                    FragmentManager fragmentManager = allCourseFragment.requireActivity().getSupportFragmentManager();
                    // The replace transaction is only built while fragmentManager.isDestroyed() is false;
                    // otherwise the tab is still checked but the container keeps its current
                    // fragment.
                    if (!fragmentManager.isDestroyed()) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, new AllCoursesFragment());
                        transaction.commit();
                    }
                }
                return;
            }
            default: {
                // The refresh path ignores the response string; it stops the spinner first, then
                // rebuilds the screen by replacing it with a new AllCoursesFragment.
                allCourseFragment.swipeRefresh.setRefreshing(false);
                Menu menu = ((BottomNavigationView) allCourseFragment.requireActivity().findViewById(R.id.bottomNavigationView)).getMenu();
                Log.i("dash act", "all course frag");
                menu.findItem(R.id.nav_course).setChecked(true);
                FragmentManager fragmentManager = allCourseFragment.requireActivity().getSupportFragmentManager();
                if (!fragmentManager.isDestroyed()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new AllCoursesFragment());
                    transaction.commit();
                }
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // A new handler in mode 2 is made rather than reusing this one, so the refreshed result
        // goes to the reload branch, not the render branch.
        AllCoursesFragment allCourseFragment = this.fragment;
        CategoryRepository repository = allCourseFragment.courseRepository;
        CategoryResponseHandler categoryResponseHandler = new CategoryResponseHandler(allCourseFragment, 2);
        // The task gets the category endpoint built from AppConstants.BASE_URL and runs on the
        // repository's executor, away from the UI thread.
        CategoryCacheTask categoryCacheTask = new CategoryCacheTask(repository,
                AppConstants.BASE_URL + "service/cms/api/v1/category", categoryResponseHandler, 1);
        repository.executor.execute(categoryCacheTask);
    }
}
