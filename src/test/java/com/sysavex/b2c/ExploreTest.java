/*
 * Tests the dashboard's Explore tab. Each test signs in a student, starts DashboardActivity,
 * switches to Explore through the bottom navigation and waits until the category tabs and the
 * shown category page have finished loading. The tests cover one tab per category with its price
 * block and course grid, buying a catalogue through the billing client, an owned category that
 * hides its price, and changing class through the grade dialog, which is saved both locally and on
 * the server. They also cover a class with no categories and one with no purchasable catalogue.
 * Every load is asynchronous, so each step waits on a visible result rather than relying on call
 * order.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import billing.BillingConnection;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.Fragments.Dashboard.CategoryByGradeFragment;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Fragments.Dashboard.MyCourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.PurchaseCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15 Explore by grade from the dashboard's Explore tab, J16 change class. */
public class ExploreTest extends AppTest {
    /**
     * Selecting the bottom-navigation item swaps the shown fragment, but not instantly; the cast
     * is valid only after the wait.
     */
    private ExploreFragment explore(DashboardActivity activity) {
        activity.bottomNavigationView.setSelectedItemId(R.id.nav_course);
        await(() -> shown(activity) instanceof ExploreFragment);
        return (ExploreFragment) shown(activity);
    }

    /** The shown page has its price and its course grid (all its loads answered). */
    private static boolean loaded(DashboardActivity activity, String price) {
        // Checking the grid first means the price is read only on a page whose course load has
        // answered; the price is compared as formatted text, currency sign included.
        return activity.findViewById(R.id.grid_view) != null
                && price.equals(((TextView) activity.findViewById(R.id.tv_selling_price)).getText().toString());
    }

    @Test
    public void exploreShowsATabPerCategoryWithPriceAndCourses() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9200000001"));
        ExploreFragment explore = explore(activity);
        await(() -> explore.tabLayout.getTabCount() == 2 && activity.findViewById(R.id.grid_view) != null);
        assertEquals("Mathematics", explore.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Science", explore.tabLayout.getTabAt(1).getText().toString());
        // The grade button shows the class this student was given at sign-in.
        assertEquals("Class 5", explore.Grade.getText().toString());

        // A selling price of 750 against an original of 1000 is 250 off, which is 25% of the
        // original and matches the discount label checked next.
        await(() -> ((TextView) activity.findViewById(R.id.tv_selling_price)).getText().toString().equals("₹ 750"));
        assertEquals("₹ 1000", ((TextView) activity.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("25% OFF", ((TextView) activity.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("Summer\nSale", ((TextView) activity.findViewById(R.id.tv_sale)).getText().toString());
        // The page loads again on its catalogue answer (PurchaseCallback mode 1) while its course load is still in
        // flight: both course answers come after both loads, one grid shows and its courses are listed once.
        CategoryByGradeFragment page = FragmentManager.findFragment(activity.findViewById(R.id.ll_courses));
        // Remembers how many courses the first load listed, so the repeated loads below can be
        // shown not to add duplicates.
        int answered = page.courses.size();
        int[] grids = {0};
        // Counts every child ever added to the courses layout, one per grid shown, including grids
        // that are later removed.
        page.coursesLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { grids[0]++; }
            public void onChildViewRemoved(View parent, View child) { }
        });
        page.populateGradeView();
        new PurchaseCallback(page, 1).onSuccess("[]");
        // Two grids were added in all, one per load answer, yet only one remains a child, so the
        // later answer replaced the earlier grid.
        await(() -> grids[0] == 2);
        assertEquals(1, page.coursesLayout.getChildCount());
        assertEquals(answered, page.courses.size());
        activity.findViewById(R.id.ll_callUs).performClick();
        // The call-us row starts a dial intent, which Robolectric records instead of launching.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        activity.findViewById(R.id.ll_whatsapp).performClick();
        // No messaging app is installed on the test device, so that row falls back to a toast.
        assertEquals("WhatsApp is not installed on your device", ShadowToast.getTextOfLatestToast());

        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        // Passing the adapter's own view for position 0 fires the grid's item listener as a tap on
        // the first course would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreCourse.class.getName(), course.getComponent().getClassName());
        // The course title is the category name and the course name joined by '#'.
        assertEquals("Mathematics#Numbers and Fractions", course.getStringExtra("title"));
        assertEquals(1, course.getIntExtra("course_id", 0));
        assertTrue(course.getBooleanExtra("is_free", false));
        // The course is free but the student has no access to it yet, so being free does not imply
        // access.
        assertFalse(course.getBooleanExtra("has_access", true));
    }

    @Test
    public void theScienceTabsBuyCatalogIsSoldOnPlay() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9200000005"));
        ExploreFragment explore = explore(activity);
        // Waiting for the first page's price before switching tabs keeps the Science page's loads
        // from racing the Mathematics page's.
        await(() -> explore.tabLayout.getTabCount() == 2 && loaded(activity, "₹ 750"));
        explore.tabLayout.getTabAt(1).select();
        await(() -> explore.getChildFragmentManager().findFragmentByTag("f1") != null);
        // The Science page is looked up under the tag f1 in Explore's child fragment manager once
        // it has been created.
        CategoryByGradeFragment science = (CategoryByGradeFragment) explore.getChildFragmentManager().findFragmentByTag("f1");
        // The price and the pending SKU both come from the category's catalogue answer, and the
        // buy click below needs the SKU to be set.
        await(() -> "₹ 800".equals(science.selling_price.getText().toString()) && "catalog_2_year".equals(science.pendingText));
        // The buy click has to wait until the billing client is connected, or the purchase flow
        // could not start.
        await(science.authHelper.billingClient::isReady);
        science.getCatalogBtn.performClick();
        // Idling the main looper runs the work queued by the click, so the purchase flow has
        // started before a purchase is reported.
        shadowOf(activity.getMainLooper()).idle();
        // Play's sheet opened for the catalogue's SKU and closed unpaid; the purchase Play then reports is verified.
        BillingConnection.purchase("play-token-202", "GPA.3300-0000-0202");
        // The success toast appears only after the reported purchase has been verified with the
        // server.
        await(() -> "Payment successful".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOwnedCategoryHidesItsPriceAndOpensItsCourses() throws Exception {
        Intent dashboard = signedInStudent("9200000004");
        // Enrolling in category 1's free course before the dashboard starts makes that category
        // owned when Explore loads.
        send("POST", "service/subscription/api/v1/enroll-free-course/1", token());
        DashboardActivity activity = start(DashboardActivity.class, dashboard);
        // An enrolled student lands on My Course, and waiting for its grid lets its loads finish
        // before the tab switch.
        await(() -> shown(activity) instanceof MyCourseFragment && activity.findViewById(R.id.grid_view) != null);
        ExploreFragment explore = explore(activity);
        await(() -> explore.tabLayout.getTabCount() == 2 && loaded(activity, "₹ 750"));
        Button view = activity.findViewById(R.id.btn_buyCatalog);
        assertEquals("View Catalog", view.getText().toString());
        // For an owned category the button is relabelled and the whole price block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_price).getVisibility());
        view.performClick();
        await(() -> shown(activity) instanceof MyCourseFragment && shown(activity).getView() != null
                && shown(activity).getView().findViewById(R.id.grid_view) != null);
        // View Catalog opens My Course for that catalogue, passing its id as the catalogId
        // argument.
        assertEquals(1, shown(activity).getArguments().getInt("catalogId"));
    }

    @Test
    public void pickingAClassSavesItAndReloadsExplore() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9200000002"));
        ExploreFragment explore = explore(activity);
        await(() -> explore.tabLayout.getTabCount() == 2 && loaded(activity, "₹ 750"));
        explore.Grade.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the grade dialog the view id 7 is the option for Class 7, as the assertions below
        // confirm.
        dialog.findViewById(7).performClick();
        // Class 7 has a single category at a different price, so the reload is finished only once
        // both the tab count and the price have changed.
        await(() -> explore.tabLayout.getTabCount() == 1 && loaded(activity, "₹ 600"));
        assertEquals("English", explore.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Class 7", explore.Grade.getText().toString());
        // The chosen class is saved as a string under student_profile/class, and the server
        // profile stores it as a number.
        assertEquals("7", activity.getSharedPreferences("student_profile", 0).getString("class", ""));
        okhttp3.Request me = new okhttp3.Request.Builder().url(server.baseUrl() + "service/auth/api/v1/student/me").header("Authorization", "Bearer " + token()).build();
        try (okhttp3.Response response = client.newCall(me).execute()) {
            assertTrue(response.body().string().contains("\"class\":7"));
        }
        ViewGroup features = activity.findViewById(R.id.ll_features);
        // Feature lines are shown with two leading spaces before their text.
        assertEquals("  12 hours of HD videos", ((TextView) features.getChildAt(0)).getText().toString());
    }

    @Test
    public void aClassWithoutCategoriesOrPricesAndAnEmptyGrade() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9200000003"));
        ExploreFragment explore = explore(activity);
        await(() -> explore.tabLayout.getTabCount() == 2 && loaded(activity, "₹ 750"));
        explore.Grade.performClick();
        ShadowDialog.getLatestDialog().findViewById(10).performClick();
        // Class 10 has no categories, so the error view shows and the content layout is hidden.
        await(() -> activity.findViewById(R.id.rel_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout).getVisibility());

        // Class 6's category has no catalog purchasable: prices and Buy are hidden.
        explore.Grade.performClick();
        ShadowDialog.getLatestDialog().findViewById(6).performClick();
        // Both conditions are awaited because the toast comes from the price load and the grid
        // from the course load, which answer independently.
        await(() -> "Product not available for purchase. Please try again later.".equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.grid_view) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_buyCatalog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_selling_price).getVisibility());

        // Explore opened by its link with no class in the profile.
        activity.getSharedPreferences("student_profile", 0).edit().putString("class", "").commit();
        // A view intent whose URI carries type=explore opens the dashboard straight on Explore.
        DashboardActivity linked = start(DashboardActivity.class, intent(DashboardActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://example.org/open?type=explore")));
        assertTrue(shown(linked) instanceof ExploreFragment);
        // With no class in the profile, Explore asks the student to complete the profile.
        assertEquals("Please complete your Profile", ShadowToast.getTextOfLatestToast());
    }
}
