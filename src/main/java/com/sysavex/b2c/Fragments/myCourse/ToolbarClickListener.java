/*
 * Drives the toolbar and the three content tabs of VideoLibraryFragment, with one listener
 * instance per button chosen by kind. Kind 0 toggles the navigation drawer and hides the keyboard
 * when opening it. Kind 1 replaces the screen with LibraryModeFragment for the current course. The
 * tab kinds restyle the three tab buttons so that only the tapped one shows the primary colour,
 * clear the content containers and ask the repository to load the current topic's items. Each tab
 * passes its own CourseDataCallback kind (0, 4 or 1) with that request.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.R;
import common.AppConstants;

/**
 * Kind 0 toggles the navigation drawer, kind 1 opens the course details,
 * kinds 2, 3 and any other switch between the content tabs.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Picks the action: 0 is the drawer toggle, 1 is course details, and 2, 3 and the default each
     * belong to one tab button.
     */
    public final int kind;
    public final VideoLibraryFragment fragment;

    public ToolbarClickListener(VideoLibraryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Opening the drawer also hides the soft keyboard; the isAdded and getActivity
                // checks skip that step when the fragment is detached.
                if (!fragment.drawerLayout.isDrawerOpen(fragment.navigationView)) {
                    fragment.drawerLayout.openDrawer(fragment.navigationView);
                    if (fragment.isAdded()) {
                        if (fragment.getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus returns null when no view has focus, and its window
                            // token is needed to hide the keyboard.
                            if (imm != null && fragment.getActivity().getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    }
                } else {
                    // Passing true animates the closing drawer.
                    fragment.drawerLayout.closeDrawer(fragment.navigationView, true);
                }
                return;
            case 1: {
                Fragment detailsFragment = new LibraryModeFragment();
                Bundle bundle = new Bundle();
                // LibraryModeFragment receives the course title and id through its arguments
                // bundle.
                bundle.putString("title", fragment.title);
                bundle.putInt("course_id", fragment.courseId);
                detailsFragment.setArguments(bundle);
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replaces whatever is in fragment_container; no back-stack entry is added, so the
                // fragment manager cannot pop back to this screen.
                transaction.replace(R.id.fragment_container, detailsFragment);
                transaction.commit();
                return;
            }
            case 2:
                // A tap on the tab already tinted primary does nothing, so reselecting a tab does
                // not reload. The check compares the tapped view's default background tint with
                // the primary colour.
                if (v.getBackgroundTintList().getDefaultColor() != fragment.getResources().getColor(R.color.primary)) {
                    fragment.secondTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.thirdTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.firstTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                    fragment.thirdTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.secondTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.firstTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.white));
                    fragment.thirdTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.secondTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.firstTabButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.videosLibrary.removeAllViewsInLayout();
                    // This tab clears only videosLibrary, then the repository fetches the topic's
                    // items with a CourseDataCallback of kind 0.
                    fragment.repository.loadItem(fragment.topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(fragment, 0));
                }
                return;
            case 3:
                if (v.getBackgroundTintList().getDefaultColor() != fragment.getResources().getColor(R.color.primary)) {
                    fragment.secondTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.firstTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.thirdTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                    fragment.thirdTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.white));
                    fragment.secondTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.firstTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.thirdTabButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.secondTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.firstTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.videosLibrary.removeAllViewsInLayout();
                    // Sets the host activity's isLoading flag before the request; the kind 2 tab
                    // does not set it.
                    fragment.activity.isLoading = Boolean.TRUE;
                    // Results for this tab arrive through a CourseDataCallback of kind 4.
                    fragment.repository.loadItem(fragment.topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(fragment, 4));
                }
                return;
            default:
                // Same reselect check, here for the branch that selects the second tab button.
                if (v.getBackgroundTintList().getDefaultColor() != fragment.getResources().getColor(R.color.primary)) {
                    fragment.secondTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.primary));
                    fragment.firstTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.thirdTabButton.setBackgroundTintList(fragment.getResources().getColorStateList(R.color.light_green));
                    fragment.thirdTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.secondTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.white));
                    fragment.firstTabButton.setCompoundDrawableTintList(fragment.getResources().getColorStateList(R.color.main_blue));
                    fragment.thirdTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.secondTabButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.firstTabButton.setTextColor(fragment.getResources().getColor(R.color.main_blue));
                    fragment.videosLibrary.removeAllViewsInLayout();
                    // This tab clears examContainer as well as videosLibrary before loading with a
                    // CourseDataCallback of kind 1.
                    fragment.examContainer.removeAllViewsInLayout();
                    fragment.activity.isLoading = Boolean.TRUE;
                    fragment.repository.loadItem(fragment.topicId, AppConstants.BASE_URL + "service/cms/api/v1/item", new CourseDataCallback(fragment, 1));
                }
                return;
        }
    }
}
