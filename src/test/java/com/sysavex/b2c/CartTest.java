/*
 * Checks the plan sheet and the shopping cart against the shop server set up by ShopTest. The
 * first test picks the 299 plan on course 2's sheet, adds it to the cart and waits for the toast
 * and for the sheet to close. It then opens ShoppingCartFragment with the same arguments the
 * course screen's cart button passes. It checks the row's name, price and duration, reopens the
 * sheet through the row's buy control, and removes the row, confirming on the server that the cart
 * is empty. The second test shows a sheet for a course without plans and expects it to close
 * itself.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Fragments.Dashboard.BuyCourseBottomFragment;
import com.sysavex.b2c.Fragments.Dashboard.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J21 the plan sheet (plans, add to cart) and J22 the cart (list, buy, remove). */
public class CartTest extends ShopTest {
    @Test
    public void aPlanAddedFromTheSheetIsInTheCartAndCanBeRemoved() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9300000001"));
        BuyCourseBottomFragment sheet = planSheet(activity, 2);
        choosePlan(sheet, 299);
        // The sheet's total is the bare amount, while the cart row below adds the rupee sign and a
        // space.
        assertEquals("299", sheet.totalAmountView.getText().toString());
        sheet.view1.findViewById(R.id.add_to_cart).performClick();
        // Adding is asynchronous, so both the toast and the sheet's removal are waited for;
        // checking only one could pass before the add has finished.
        await(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()) && sheetOf(activity) == null);

        // The cart, opened as the course screen's cart button opens it.
        ShoppingCartFragment cart = new ShoppingCartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", 2);
        bundle.putString("caller", "course_frag");
        cart.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, cart).addToBackStack(null).commit();
        // cartCourseLayout stays null until the fragment's view is built, so the null check must
        // come before the count check.
        await(() -> cart.cartCourseLayout != null && cart.cartCourseLayout.getChildCount() == 1);
        View row = cart.cartCourseLayout.getChildAt(0);
        assertEquals("Total Courses (1)", cart.courses_count.getText().toString());
        assertEquals("Plants and Animals", ((TextView) row.findViewById(R.id.course_name)).getText().toString());
        assertEquals("\u20b9 299", ((TextView) row.findViewById(R.id.course_price)).getText().toString());
        assertEquals("6 months", ((TextView) row.findViewById(R.id.course_duration)).getText().toString());

        // Buy opens the plan sheet of the row's course.
        row.findViewById(2).performClick();
        await(() -> sheetOf(activity) != null);
        // The reopened sheet receives course_id 2, the course of the row, which shows the buy
        // control passes the row's course on.
        assertEquals(2, sheetOf(activity).getArguments().getInt("course_id"));
        ((BuyCourseBottomFragment) sheetOf(activity)).dismiss();

        // The remove control's id is read from cart.cartItems rather than written here, so the
        // test follows whatever id the fragment gave the first entry.
        row.findViewById(cart.cartItems.get(0)).performClick();
        await(() -> cart.cartCourseLayout.getChildCount() == 0);
        // The server's cart endpoint returns an empty JSON list, which proves that removal reached
        // the backend and did not only clear the screen.
        assertEquals("[]", get(SHOP + "cart/"));
    }

    @Test
    public void aCourseWithoutPlansClosesTheSheet() throws Exception {
        DashboardActivity activity = start(DashboardActivity.class, signedInStudent("9300000002"));
        BuyCourseBottomFragment sheet = new BuyCourseBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", 1);
        sheet.setArguments(bundle);
        // Course 1 has no plans in this data, so the sheet shows the toast and dismisses itself
        // without any tap.
        sheet.show(activity.getSupportFragmentManager(), null);
        await(() -> "This course is not available for purchase".equals(ShadowToast.getTextOfLatestToast()) && sheetOf(activity) == null);
        assertNull(sheetOf(activity));
    }
}
