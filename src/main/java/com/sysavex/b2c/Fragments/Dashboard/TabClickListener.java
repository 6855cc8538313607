/*
 * Handles taps on the category tab buttons of either AllCoursesFragment (action 0) or
 * MyCourseFragment (any other action), cast from the stored Fragment. Both branches ignore a tap
 * on the tab already selected. Otherwise they set the activity's defaultTab to 2, restore the old
 * tab's tint, record the tapped view id as the selection, load data for it, tint the tab and copy
 * its label into the info text. View ids are the selection keys, so each tab needs a distinct
 * positive id, and 900000 is handled as the catalog tab.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.CourseFetchTask;

import app.core.DispatchHolder;
import common.AppConstants;

public final class TabClickListener implements View.OnClickListener {
    // 0: tab in AllCoursesFragment, other: tab in MyCourseFragment
    public final int action;
    public final Fragment fragment;
    public final LinearLayout buttonLayout;
    public final int unselectedColor;
    /**
     * Tinted as selected, while the id and label come from the clicked view, so the two should be
     * the same view for tint and selection to agree.
     */
    public final TextView button;
    public final int selectedColor;

    /**
     * Argument order differs from field order: i is the unselected colour, i2 the selected colour
     * and i3 the action.
     */
    public TabClickListener(Fragment fragment, LinearLayout linearLayout, int i, TextView textView, int i2, int i3) {
        this.action = i3;
        this.fragment = fragment;
        this.buttonLayout = linearLayout;
        this.unselectedColor = i;
        this.button = textView;
        this.selectedColor = i2;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                int id = v.getId();
                AllCoursesFragment allCoursesFragment = (AllCoursesFragment) fragment;
                // Comparing ids turns a repeat tap on the current tab into a no-op, so no second
                // request is sent.
                if (id != allCoursesFragment.selectedFilter) {
                    allCoursesFragment.dashboardActivity.defaultTab = 2;
                    // Only a positive selectedFilter names an earlier tab whose tint is reset; 0
                    // or less means there is none.
                    if (allCoursesFragment.selectedFilter > 0) {
                        buttonLayout.findViewById(allCoursesFragment.selectedFilter).setBackgroundTintList(ColorStateList.valueOf(unselectedColor));
                    }
                    allCoursesFragment.selectedFilter = v.getId();
                    v.setFocusable(false);
                    // The tab with id 900000 shows the catalog instead of a course list
                    if (allCoursesFragment.selectedFilter == 900000) {
                        // 8 is View.GONE and 0 is View.VISIBLE. The catalog tab swaps the course
                        // dropdown for the catalog dropdown and fetches nothing here.
                        allCoursesFragment.courseDropdown.setVisibility(8);
                        allCoursesFragment.catalogDropdown.setVisibility(0);
                    } else {
                        allCoursesFragment.courseDropdown.setVisibility(0);
                        allCoursesFragment.catalogDropdown.setVisibility(8);
                        allCoursesFragment.searchQuery = ((TextView) v).getText().toString();
                        CourseRepository courseRepository = allCoursesFragment.progressRepository;
                        // The tapped tab's id travels in the DispatchHolder, which ties the course
                        // request to that tab.
                        DispatchHolder callback = new DispatchHolder(v.getId(), 7, allCoursesFragment);
                        courseRepository.executor.execute(new CourseFetchTask(courseRepository, AppConstants.BASE_URL + "service/cms/api/v1/course", callback, 1));
                    }
                    button.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
                    allCoursesFragment.courseInfoView.setText(((TextView) v).getText().toString());
                }
                return;
            }
            default: {
                MyCourseFragment myCourseFragment = (MyCourseFragment) fragment;
                Log.e("tracking id is ", String.valueOf(myCourseFragment.selectedId));
                int id2 = v.getId();
                if (id2 != myCourseFragment.selectedId) {
                    myCourseFragment.dashboardActivity.defaultTab = 2;
                    int i4 = myCourseFragment.selectedId;
                    if (i4 > 0) {
                        buttonLayout.findViewById(i4).setBackgroundTintList(ColorStateList.valueOf(unselectedColor));
                    }
                    myCourseFragment.selectedId = v.getId();
                    v.setFocusable(false);
                    // For MyCourseFragment the catalog tab changes only the highlight and the
                    // label. Any other tab's text becomes courseTitle, which
                    // CategoryItemClickListener later joins with a course name, and the course
                    // lists reload for that category.
                    if (myCourseFragment.selectedId != 900000) {
                        myCourseFragment.courseTitle = ((TextView) v).getText().toString();
                        MyCourseFragment.loadCourseTopics(myCourseFragment, v.getId());
                    }
                    button.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
                    myCourseFragment.courseInfo.setText(((TextView) v).getText().toString());
                }
                return;
            }
        }
    }
}
