/*
 * Shows one grade taken from a JSON array passed in the fragment arguments. onCreateView reads the
 * array text and an index, binds the views and creates the repositories. It then either queues a
 * token-refresh request or obtains the BillingManager, and calls populateGradeView.
 * populateGradeView parses the array and takes the element at the index. It hides the price views
 * when has_access is true, turns the description's values into bulleted feature rows, wires the
 * contact and refresh listeners, and starts two background loads for that grade's purchasables and
 * courses. Every listener and callback built here is given this fragment, so the public fields
 * filled here are state shared with those objects.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.callback.ApiService;
import app.auth.TokenManager;
import app.billing.BillingManager;
import media.FeatureFlags;
import network.NetworkUtils;
import app.db.schema.DeviceIdProvider;
import fonts.FontLoader;
import network.RetrofitClient;
import app.ui.ColorSpec;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryByClassRepository;
import com.sysavex.b2c.Repository.CourseFetchTask;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.PurchasableFetchTask;
import com.sysavex.b2c.Repository.PurchasableRepository;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import common.AppConstants;

public class CategoryByGradeFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Index into the array held in responseJson; it picks which grade populateGradeView shows, and
     * stays 0 when the fragment has no arguments.
     */
    public int position;
    public View rootView;
    public LinearLayout coursesLayout;
    public TextView selling_price;
    /**
     * Bound to tv_original_price; a different view from originalPrice, which is bound to
     * tv_cutPrice.
     */
    public TextView original_price;
    public TextView discount;
    public LinearLayout call_us;
    public LinearLayout whatsapp;
    public CourseRepository courseRepository;
    /**
     * The array element at position; has_access, id, name and description are read from it.
     */
    public JSONObject selectedGrade;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView saleTxt;
    public Button getCatalogBtn;
    public TextView courseName;
    public TextView originalPrice;
    public RelativeLayout priceHolder;
    public LinearLayout featuresLayout;
    /**
     * Copied from the grade's has_access flag; when true the price views are hidden and the
     * catalog button reads View Catalog.
     */
    public Boolean hasAccess;
    /**
     * Set from the selected grade's id each time populateGradeView runs.
     */
    public int courseId;

    public CategoryByClassRepository gradeRepository;
    /**
     * Text of a JSON array of grade objects, taken from the response argument.
     */
    public String responseJson;
    public PurchasableRepository catalogRepository;
    public FeatureFlags remoteConfig;
    /**
     * Assigned in this class only in onCreateView's else branch, from BillingManager.getInstance.
     */
    public BillingManager authHelper;
    public TokenManager tokenStore;
    public String pendingText;
    public String pendingTitle;
    public final ArrayList courses = new ArrayList<>();
    public final ArrayList features = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_category_by_grade, container, false);
        featuresLayout = (LinearLayout) rootView.findViewById(R.id.ll_features);
        coursesLayout = (LinearLayout) rootView.findViewById(R.id.ll_courses);
        selling_price = (TextView) rootView.findViewById(R.id.tv_selling_price);
        original_price = (TextView) rootView.findViewById(R.id.tv_original_price);
        discount = (TextView) rootView.findViewById(R.id.tv_discount);
        // The repositories, FeatureFlags and TokenManager are created before populateGradeView
        // runs, because it uses catalogRepository, courseRepository and remoteConfig straight
        // away.
        courseRepository = new CourseRepository(requireActivity());
        call_us = (LinearLayout) rootView.findViewById(R.id.ll_callUs);
        whatsapp = (LinearLayout) rootView.findViewById(R.id.ll_whatsapp);
        getCatalogBtn = (Button) rootView.findViewById(R.id.btn_buyCatalog);
        courseName = (TextView) rootView.findViewById(R.id.tv_sale_name);
        originalPrice = (TextView) rootView.findViewById(R.id.tv_cutPrice);
        priceHolder = (RelativeLayout) rootView.findViewById(R.id.rel_price);
        saleTxt = (TextView) rootView.findViewById(R.id.tv_sale);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        gradeRepository = new CategoryByClassRepository(requireActivity());
        catalogRepository = new PurchasableRepository(requireActivity());
        remoteConfig = new FeatureFlags(requireActivity(), 1);

        tokenStore = new TokenManager((Context) requireActivity());

        // Read after the views are bound but before populateGradeView, which depends on position
        // and responseJson being set.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            int position = arguments.getInt("position");
            String responseJson = arguments.getString("response");
            this.position = position;
            this.responseJson = responseJson;
        }

        // When qf.q_2.R returns true for the stored access token, a refresh request carrying the
        // stored refresh token and this device's id is queued with ExploreCallback 1; otherwise
        // BillingManager.getInstance is called with PurchaseCallback 3.
        String accessToken = tokenStore.getAccessToken();
        if (qf.q_2.R(accessToken)) {
            ((ApiService) RetrofitClient.create(RetrofitClient.builder(AppConstants.BASE_URL), ApiService.class))
                    .refreshTokenRequest(new Refresh_token(tokenStore.getRefreshToken(), DeviceIdProvider.getDeviceId(requireActivity())))
                    .enqueue(new ExploreCallback(1, this));
        } else {
            authHelper = BillingManager.getInstance(requireActivity(), new PurchaseCallback(this, 3));
        }
        // Runs as soon as enqueue returns, without waiting for the refresh reply, because
        // Retrofit's enqueue is asynchronous.
        populateGradeView();

        return rootView;
    }

    /**
     * Rebuilds the grade screen from responseJson and position. Both layouts are cleared first, so
     * a second call replaces the feature rows instead of adding a duplicate set.
     */
    public final void populateGradeView() {
        coursesLayout.removeAllViews();
        featuresLayout.removeAllViews();
        try {
            Log.e("category by grade", responseJson);
            // Throws JSONException, rethrown at the end of this method, if the text is not an
            // array or position is past its end; an array of 3 grades accepts positions 0 to 2.
            JSONArray jsonArray = new JSONArray(responseJson);
            this.selectedGrade = jsonArray.getJSONObject(position);

            this.hasAccess = selectedGrade.getBoolean("has_access");
            // The Boolean is unboxed here; when it is false nothing in this block runs, so the
            // price views keep the visibility the layout gives them.
            if (hasAccess) {
                getCatalogBtn.setText("View Catalog");
                original_price.setVisibility(View.GONE);
                discount.setVisibility(View.GONE);
                selling_price.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                priceHolder.setVisibility(View.GONE);
            }
            this.courseId = selectedGrade.getInt("id");
            // The description is parsed as a JSON object only when its lowercased text contains
            // video_contents; any other description adds no feature rows.
            if (selectedGrade.getString("description").toLowerCase().contains("video_contents")) {
                JSONObject descriptionObj = new JSONObject(selectedGrade.getString("description"));
                Iterator<String> keys = descriptionObj.keys();
                // Each value is shown according to its position among the description's keys
                int i = 0;
                // Slots 0 to 4 each have a branch; keys past the fifth match none of them and add
                // nothing.
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = descriptionObj.get(key);
                    if (value != null) {
                        // Create a TextView dynamically
                        TextView textView = new TextView(requireActivity());
                        if (i == 0) {
                            // matches needs the whole string to equal "0 hours", so that value is
                            // dropped, while "12 hours" becomes the row "  12 hours of HD videos".
                            if (value.toString().matches("0 hours")) {
                                // do nothing;
                            } else {
                                String bulletSymbol = "  " + value.toString() + " of HD videos";
                                SpannableString spannableString = new SpannableString(bulletSymbol);
                                BulletSpan bulletSpan = new BulletSpan(20, Color.WHITE);
                                // The span covers only the first character; BulletSpan draws a
                                // white bullet and a 20-pixel gap at the start of the paragraph it
                                // touches.
                                spannableString.setSpan(bulletSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                                // Size 16 is in sp, the default unit of setTextSize; the padding
                                // values are pixels.
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);
                                textView.setPadding(20, 5, 10, 5);
                                // The typeface from FontLoader is applied only on Android 8.0 (API
                                // 26) and newer; older devices keep the default font. The other
                                // slots repeat this check.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    Typeface typeface = null;
                                    typeface = FontLoader.getTypeface(getResources());
                                    textView.setTypeface(typeface);
                                }
                                featuresLayout.addView(textView);
                            }
                        } else if (i == 1) {
                            // Slot 1: an exact "0" is dropped; "250" becomes "  250 MCQs with
                            // detailed solutions".
                            if (value.toString().matches("0")) {

                            } else {
                                String bulletSymbol = "  " + value.toString() + " MCQs with detailed solutions";
                                SpannableString spannableString = new SpannableString(bulletSymbol);
                                BulletSpan bulletSpan = new BulletSpan(20, Color.WHITE);
                                spannableString.setSpan(bulletSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);
                                textView.setPadding(20, 5, 10, 5);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    Typeface typeface = null;
                                    typeface = FontLoader.getTypeface(getResources());
                                    textView.setTypeface(typeface);
                                }
                                featuresLayout.addView(textView);
                            }
                        } else if (i == 2) {
                            // Slot 2 follows the same zero rule; "5" becomes "  5 Exams with
                            // detailed review".
                            if (value.toString().matches("0")) {

                            } else {
                                String bulletSymbol = "  " + value.toString() + " Exams with detailed review";
                                SpannableString spannableString = new SpannableString(bulletSymbol);
                                BulletSpan bulletSpan = new BulletSpan(20, Color.WHITE);
                                spannableString.setSpan(bulletSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);
                                textView.setPadding(20, 5, 10, 5);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    Typeface typeface = null;
                                    typeface = FontLoader.getTypeface(getResources());
                                    textView.setTypeface(typeface);
                                }
                                featuresLayout.addView(textView);
                            }
                        } else if (i == 3) {
                            // Slot 3: the row is skipped only when the value is exactly "0".
                            if (value.toString().matches("0") && value.toString().matches("0+")) {

                            } else {
                                String bulletSymbol = "  " + value.toString() + " Detailed notes";
                                SpannableString spannableString = new SpannableString(bulletSymbol);
                                BulletSpan bulletSpan = new BulletSpan(20, Color.WHITE);
                                spannableString.setSpan(bulletSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);
                                // Slots 3 and 4 use 15-pixel padding on both sides, instead of the
                                // 20 and 10 used for slots 0 to 2.
                                textView.setPadding(15, 5, 15, 5);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    Typeface typeface = null;
                                    typeface = FontLoader.getTypeface(getResources());
                                    textView.setTypeface(typeface);
                                }
                                featuresLayout.addView(textView);
                            }
                        } else if (i == 4) {
                            // Slot 4 adds its items only while fewer than three rows exist. With
                            // values "10 hours", "0", "5", "0", two rows exist (videos and exams),
                            // so each string in slot 4 is added; with three or more rows, slot 4
                            // is ignored.
                            if (featuresLayout.getChildCount() < 3) {

                                // The slot's value must be the text of a JSON array, or parsing
                                // throws JSONException; each element becomes one bullet row.
                                JSONArray newArray = new JSONArray(value.toString());
                                for (int j = 0; j < newArray.length(); j++) {
                                    TextView textView1 = new TextView(requireActivity());
                                    String bulletSymbol = "  " + newArray.getString(j);
                                    SpannableString spannableString = new SpannableString(bulletSymbol);
                                    BulletSpan bulletSpan = new BulletSpan(20, Color.WHITE);
                                    spannableString.setSpan(bulletSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView1.setText(spannableString);
                                    textView1.setTextSize(16);
                                    textView1.setTextColor(Color.WHITE);
                                    textView1.setPadding(15, 5, 15, 5);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        Typeface typeface = null;
                                        typeface = FontLoader.getTypeface(getResources());
                                        textView1.setTypeface(typeface);
                                    }
                                    featuresLayout.addView(textView1);
                                }
                            }
                        }
                    }
                    // i advances for every key, including dropped zeros, so a skipped row never
                    // shifts the slot of a later key.
                    i++;
                }
            }
            // Listeners are attached after the rows are built; each gets this fragment and a
            // distinct number: 0 for the catalog button, 1 for call, 2 for WhatsApp.
            getCatalogBtn.setOnClickListener(new ContactClickListener(this,0));
            call_us.setOnClickListener(new ContactClickListener(this,1));
            whatsapp.setOnClickListener(new ContactClickListener(this,2));
            // Pull-to-refresh reports to PurchaseCallback number 0; the same class is built with 1
            // and 2 for the catalog loads and with 3 for BillingManager.
            swipeRefreshLayout.setOnRefreshListener(
                    new PurchaseCallback(this, 0)
            );

            // The network fetch runs only when the device is online and FeatureFlags reports a due
            // refresh for "purchasable". Otherwise a PurchasableFetchTask runs on the repository's
            // executor, with callback number 2 instead of 1.
            if (NetworkUtils.isOnline(requireActivity()) && remoteConfig.isRefreshDue("purchasable")) {
                int courseId2 = selectedGrade.getInt("id");
                String endpoint = AppConstants.BASE_URL + "service/cms/api/v1/category";
                catalogRepository.fetchPurchasables(courseId2, new PurchaseCallback(this, 1), "catalog", endpoint);
            } else {
                int gradeId = this.selectedGrade.getInt("id");
                PurchasableRepository repository = this.catalogRepository;
                PurchaseCallback callback = new PurchaseCallback(this, 2);
                PurchasableFetchTask fetchTask = new PurchasableFetchTask(repository, gradeId, callback, "catalog");
                repository.executor.execute(fetchTask);
            }

            // The course load runs on every call, whichever purchasable branch ran; ColorSpec
            // receives this fragment with the grade's id and name.
            int cat_id = selectedGrade.getInt("id");
            String gradeTitle = selectedGrade.getString("name");
            String endpoint2 = AppConstants.BASE_URL + "service/cms/api/v1/course";
            CourseRepository repository = courseRepository;
            ColorSpec callback = new ColorSpec(this, cat_id, (Object) gradeTitle);
            CourseFetchTask fetchTask = new CourseFetchTask(repository, endpoint2, callback, 1);
            repository.executor.execute(fetchTask);
        }
        catch(JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
