/*
 * Handles two toolbar taps on LibraryModeFragment. Action 0 opens or closes the activity's
 * navigation drawer, and any other action acts as a back press on the host activity.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * LibraryModeFragment wires 0 to the hamburger frame and 1 to the back button.
     */
    public final int action;

    public final LibraryModeFragment fragment;

    public NavigationClickListener(LibraryModeFragment libraryModeFragment, int action) {
        this.action = action;
        this.fragment = libraryModeFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LibraryModeFragment libraryModeFragment = this.fragment;
        switch (action) {
            case 0:
                DrawerLayout drawerLayout = libraryModeFragment.drawerLayout;
                NavigationView navigationView = libraryModeFragment.navigationView;
                // Toggle the navigation drawer; hide the keyboard when opening it
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    // true animates the drawer as it closes.
                    libraryModeFragment.drawerLayout.closeDrawer(libraryModeFragment.navigationView, true);
                    return;
                }
                libraryModeFragment.drawerLayout.openDrawer(libraryModeFragment.navigationView);
                // The keyboard is hidden only when isAdded() holds, getActivity() is non-null and a view has
                // focus, because the window token comes from the focused view.
                if (libraryModeFragment.isAdded() && libraryModeFragment.getActivity() != null) {
                    // "input_method" is Context.INPUT_METHOD_SERVICE.
                    InputMethodManager inputMethodManager = (InputMethodManager) libraryModeFragment.getActivity().getSystemService("input_method");
                    if (inputMethodManager == null || libraryModeFragment.getActivity().getCurrentFocus() == null) return;
                    // Flag 0 sets no conditions, so the keyboard is hidden outright.
                    inputMethodManager.hideSoftInputFromWindow(libraryModeFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                    return;
                }
                return;
            default:
                // Delegates to the activity, so its back handling and the fragment back stack
                // decide where the user lands.
                libraryModeFragment.requireActivity().onBackPressed();
                return;
        }
    }
}
