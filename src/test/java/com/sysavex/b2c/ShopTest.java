/*
 * Shared helpers for the purchase tests: planSheet() shows BuyCourseBottomFragment for a course
 * and waits for its price rows, and choosePlan() taps one row chosen by price. owns() and get()
 * ask the test server, with the signed-in student's token, whether a course is owned.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.sysavex.b2c.Fragments.Dashboard.BuyCourseBottomFragment;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** Base of the purchase tests: the plan sheet opened as the course and cart screens open it, a plan picked on it. */
public abstract class ShopTest extends AppTest {
    /**
     * Path prefix of the subscription API.
     */
    static final String SHOP = "service/subscription/api/v1/";

    /** Shows the plan sheet of a course the way CourseFragment's buy button does, and waits for its plans. */
    static BuyCourseBottomFragment planSheet(FragmentActivity activity, int courseId) {
        BuyCourseBottomFragment sheet = new BuyCourseBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", courseId);
        sheet.setArguments(bundle);
        // The sheet is shown through the activity's support fragment manager and waits until
        // priceLayout exists and holds at least one row.
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
        await(() -> sheet.priceLayout != null && sheet.priceLayout.getChildCount() > 0);
        return sheet;
    }

    /** Taps the sheet's plan with this price. */
    static void choosePlan(BuyCourseBottomFragment sheet, int price) {
        // The row index is the price's index in priceItems; a price that is not listed gives -1,
        // getChildAt returns null, and the next line fails.
        ViewGroup plan = (ViewGroup) sheet.priceLayout.getChildAt(sheet.priceItems.indexOf(price));
        // Checks that the row found shows "Rs " plus that price, for example "Rs 299".
        assertEquals("Rs " + price, ((TextView) plan.findViewById(R.id.price)).getText().toString());
        plan.performClick();
    }

    /** Whether the signed-in student owns the course, as the server says. */
    boolean owns(int courseId) throws IOException {
        // Reads has_access from the course endpoint of the CMS API.
        return new JsonParser().parse(get("service/cms/api/v1/course/" + courseId)).getAsJsonObject().get("has_access").getAsBoolean();
    }

    /** The stand-in's answer to a GET with the student's token. */
    String get(String path) throws IOException {
        // Uses the base class's client and the current token(), so the answer is for whichever
        // student is signed in.
        Request request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    static Fragment sheetOf(FragmentActivity activity) {
        // Returns the first attached plan sheet, or null when none is showing.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BuyCourseBottomFragment).findFirst().orElse(null);
    }
}
