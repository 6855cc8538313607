/*
 * Serves both as MyCourseFragment's swipe-to-refresh listener and as a CategoryCallback, and the
 * action code decides how results are handled. For action 1, a successful category response is
 * handed to a ResponseTask on the UI thread, but only while the fragment is attached. Any other
 * action chains a second request for the user's courses on success and stops the refresh spinner
 * on error. A pull to refresh always restarts the chain through refreshCourses.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysavex.b2c.Repository.CategoryCallback;
import common.AppConstants;

public final class CourseLoadCallback implements SwipeRefreshLayout.OnRefreshListener, CategoryCallback {
    // 1: categories loaded on first start, other: refresh of the user's courses
    public final int action;
    public final MyCourseFragment fragment;

    public CourseLoadCallback(MyCourseFragment myCourseFragment, int i) {
        this.action = i;
        this.fragment = myCourseFragment;
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.action) {
            case 1:
                return;
            default:
                this.fragment.refreshLayout.setRefreshing(false);
                return;
        }
    }

    @Override
    public final void onSuccess(String str) {
        int i = this.action;
        MyCourseFragment myCourseFragment = this.fragment;
        switch (i) {
            case 1:
                if (myCourseFragment.isAdded()) {
                    myCourseFragment.requireActivity().runOnUiThread(new ResponseTask(4, this, str));
                    return;
                }
                return;
            default:
                myCourseFragment.courseRepo.fetchMyCourses(AppConstants.BASE_URL + "service/cms/api/v1/course/my", new ExploreCallback(2, this));
                return;
        }
    }

    @Override
    public final void onRefresh() {
        this.fragment.refreshCourses();
    }
}
