/*
 * Routes a Retrofit response or failure to one of six handlers, chosen by the integer kind fixed
 * at construction. Kind 0 fills a login fragment's account list and kind 1 fills a purchase sheet
 * with price options. Kind 2 decrypts a batch of video metadata and queues each video for
 * download. Kinds 3, 4, 5 and any other value store a list response with its ETag and hand the
 * JSON to a repository callback, treating HTTP 304 as a request to serve the stored JSON instead.
 * The four stored objects are cast to different types in each branch, so whoever builds an
 * instance must pass objects that match the kind. Each branch's progress UI is torn down in both
 * onResponse and onFailure.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Purchase;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Fragments.Dashboard.BuyCourseBottomFragment;
import com.sysavex.b2c.Fragments.Dashboard.CategoryResponseHandler;
import com.sysavex.b2c.Fragments.Dashboard.ExploreClickListener;
import com.sysavex.b2c.Fragments.myCourse.ActionClickListener;
import com.sysavex.b2c.Fragments.myCourse.ClickHandler;
import com.sysavex.b2c.Fragments.myCourse.DownloadAllClickListener;
import com.sysavex.b2c.Fragments.myCourse.LibraryModeFragment;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryCallback;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.sysavex.b2c.Repository.MyCourseRepository;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.auth.Base64Util;
import app.auth.CategoryCache;
import app.auth.CourseCache;
import app.auth.CourseStore;
import app.auth.PurchaseStore;
import app.core.DispatchHolder;

import androidx.room.RoomDatabase;
import database.EntityWriter;
import entities.AllCategoryEntity;
import entities.AllCourseEntity;
import entities.MyCategoryEntity;
import entities.ProductEntity;
import logging.ErrorLog;
import network.ResponseUtils;
import database.AppDatabaseHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared Retrofit callback; {@link #kind} selects which screen or repository the result is delivered to.
 */
public final class ApiCallback implements Callback {
    /**
     * Selects the branch in both onResponse and onFailure; 0 to 5 have their own cases and every
     * other value falls into the default (my-course cache) branch, so an unexpected kind is not
     * rejected but handled as that branch.
     */
    public final int kind;
    /**
     * Holds the constructor's first argument: the fragment, download click listener or repository
     * that the chosen branch updates and whose loading views it removes.
     */
    public final Object owner;
    /**
     * Holds the constructor's second argument: a LayoutInflater for kinds 0 and 1, an
     * AppDatabaseHelper for kind 2, and a value that is only logged as a string for the cache
     * kinds.
     */
    public final Object extra;
    /**
     * Holds the constructor's third argument: a DispatchHolder for kind 2, and for the cache kinds
     * the key string under which JSON is stored and looked up.
     */
    public final Object helper;
    /**
     * Holds the constructor's fourth argument: for kind 2 a View whose id indexes the handler's
     * items, for the cache kinds the object that receives the result.
     */
    public final Object target;

    /**
     * Arguments are stored by position, not by matching name: the first goes to owner, the second
     * to extra, the third to helper, the fourth to target. Callers must order their arguments by
     * that mapping.
     */
    public ApiCallback(Object target, Object owner, Object extra, Object helper, int kind) {
        this.kind = kind;
        this.owner = target;
        this.extra = owner;
        this.helper = extra;
        this.target = helper;
    }

    /**
     * Retrofit calls this for any HTTP reply, including 4xx, 5xx and 304. Only transport failures
     * reach onFailure, so each branch checks isSuccessful itself.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        String json;
        String etag;
        switch (this.kind) {
            case 0: {
                ActiveLoginFragment fragment = (ActiveLoginFragment) this.owner;
                if (response.isSuccessful()) {
                    // The flag is cleared on success, on an error code and in onFailure, so it
                    // never stays set once the request has finished.
                    fragment.registrationActivity.skipBackHandling = Boolean.FALSE;
                    List<Register> responseList = (List) response.body();
                    // Rows are built only while the fragment is attached to an activity; otherwise
                    // the list is dropped, but the progress is still hidden below.
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        Iterator<Register> it = responseList.iterator();
                        // Counts rows from 1 for the accessibility text, so the first account
                        // reads "Profile 1 <first> <last>".
                        int i = 0;
                        while (it.hasNext()) {
                            Register item = it.next();
                            RelativeLayout inflate = (RelativeLayout) ((LayoutInflater) this.extra).inflate(R.layout.item_layout, fragment.accountLayout, false);
                            FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.framelayout_delete);
                            // The row takes the account id and its delete frame takes id + 1000,
                            // so an account with id 7 yields views 7 and 1007.
                            inflate.setId(item.get_id());
                            frameLayout.setId(item.get_id() + 1000);
                            frameLayout.setVisibility(View.VISIBLE);
                            inflate.setTag(item);
                            i++;
                            // Ids and school ids are appended in the same order, so index n in
                            // accountItems and tokenItems describes the same row.
                            fragment.accountItems.add(item.get_id());
                            fragment.tokenItems.add(item.getSchoolId());
                            inflate.findViewById(R.id.iv_person_avatar).setVisibility(View.VISIBLE);
                            inflate.findViewById(R.id.item_avatar).setVisibility(View.GONE);
                            // Avatar ids 1 to 6 each pick a drawable; any other value leaves the
                            // avatar view with its layout background.
                            if (item.getAvatarId() == 1) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_1));
                            } else if (item.getAvatarId() == 2) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_2));
                            } else if (item.getAvatarId() == 3) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_3));
                            } else if (item.getAvatarId() == 4) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_4));
                            } else if (item.getAvatarId() == 5) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_5));
                            } else if (item.getAvatarId() == 6) {
                                inflate.findViewById(R.id.iv_person_avatar).setBackground(fragment.getResources().getDrawable(R.drawable.avatar_6));
                            }
                            ((TextView) inflate.findViewById(R.id.item_name)).setText(item.getFirstName() + " " + item.getLastName());
                            ((TextView) inflate.findViewById(R.id.item_type)).setText("class " + item.getClass_());
                            fragment.accountLayout.addView(inflate);
                            inflate.setContentDescription("Profile " + String.valueOf(i) + " " + item.getFirstName() + " " + item.getLastName());

                            // Both listeners are built from this callback; the row's listener also
                            // receives the whole response list, so it can work on that list.
                            frameLayout.setOnClickListener(new app.events.ClickHandler(11, this));
                            inflate.setOnClickListener(new androidx.appcompat.widget.c_2(this, responseList, 4));
                        }
                    }
                    // Runs after a successful reply even if no rows were built because the
                    // fragment was detached.
                    fragment.hideProgress();
                    return;
                }
                fragment.hideProgress();
                fragment.registrationActivity.skipBackHandling = Boolean.FALSE;
                // The response code is always printed. The error body is read and logged only when
                // that helper returns non-null, and an IOException while reading it is rethrown
                // unchecked.
                if (ErrorLog.printResponseCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                    try {
                        Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                        return;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                return;
            }
            case 1: {
                if (response.isSuccessful()) {
                    List<Purchase> batches = (List) response.body();
                    Log.e("Response: ", batches.toString());
                    // An empty batch list means nothing can be bought. The sheet is dismissed, and
                    // the toast appears only if the fragment is still added.
                    if (batches.size() == 0) {
                        BuyCourseBottomFragment fragment2 = (BuyCourseBottomFragment) this.owner;
                        fragment2.dismiss();
                        if (fragment2.isAdded()) {
                            Toast.makeText(fragment2.requireContext(), "This course is not available for purchase", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Iterator<Purchase> it2 = batches.iterator();
                        // Serves as both the displayed serial number and the row's view id, so
                        // three batches produce rows numbered and identified 1, 2 and 3.
                        int batchIndex = 1;
                        while (it2.hasNext()) {
                            Purchase batch = it2.next();
                            Log.e("Response title: ", batch.getTitle());
                            // A batch without a store SKU dismisses the sheet and shows the toast.
                            // Processing then continues with this same batch in the lines below.
                            if (batch.getGoogleSku() == null) {
                                BuyCourseBottomFragment fragment = (BuyCourseBottomFragment) this.owner;
                                fragment.dismiss();
                                if (fragment.isAdded()) {
                                    Toast.makeText(fragment.requireContext(), "This course is not available for purchase", Toast.LENGTH_SHORT).show();
                                }
                            }
                            BuyCourseBottomFragment fragment = (BuyCourseBottomFragment) this.owner;
                            // The four lists grow in parallel, so index n in priceItems,
                            // courseItems, ownedItems and accessItems describes the row with view
                            // id n + 1.
                            fragment.priceItems.add(batch.getPrice());
                            fragment.courseItems.add(batch.getDuration());
                            fragment.ownedItems.add(batch.getId());
                            fragment.accessItems.add(batch.getGoogleSku());

                            LinearLayout priceItemLayout = (LinearLayout) ((LayoutInflater) this.extra).inflate(R.layout.course_price_layout, fragment.priceLayout, false);
                            TextView priceTextView = (TextView) priceItemLayout.findViewById(R.id.price);
                            TextView monthTextView = (TextView) priceItemLayout.findViewById(R.id.month);
                            // A batch priced 499 with duration 6 shows "Rs 499" and "6 months".
                            priceTextView.setText("Rs " + batch.getPrice());
                            monthTextView.setText(batch.getDuration() + " months");

                            ((TextView) priceItemLayout.findViewById(R.id.s_no)).setText(String.valueOf(batchIndex));
                            priceItemLayout.setId(batchIndex);
                            batchIndex++;
                            // The click listener gets this callback and the row, whose id gives
                            // the position in the parallel lists.
                            priceItemLayout.setOnClickListener(new ExploreClickListener(this, priceItemLayout, 1));
                            fragment.priceLayout.addView(priceItemLayout);
                        }
                    }
                } else {
                    if (ErrorLog.printResponseCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                        try {
                            Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
                        } catch (IOException e2) {
                            throw new RuntimeException(e2);
                        }
                    }
                }
                // Reached on success, on an empty list and on an error code alike, so the overlay
                // and touch blocker are always removed and progressShown reset.
                BuyCourseBottomFragment fragment3 = (BuyCourseBottomFragment) this.owner;
                ViewGroup viewGroup = (ViewGroup) fragment3.rootContentView;
                viewGroup.removeView(fragment3.progressContainer);
                viewGroup.removeView(fragment3.touchBlocker);
                fragment3.progressShown = Boolean.FALSE;
                return;
            }
            case 2: {
                // The handler's owner carries the library fragment as its context. Its dialog is
                // dismissed before the status check, so it closes whatever the outcome.
                final DownloadAllClickListener downloadAllClickListener = (DownloadAllClickListener) this.owner;
                ((LibraryModeFragment) ((ActionClickListener) downloadAllClickListener.handler.owner).context).dialog.dismiss();

                if (response.isSuccessful()) {
                    Log.i("response video batch", ((JsonObject) response.body()).toString());
                    final JsonObject jsonObject = (JsonObject) response.body();
                    final ClickHandler clickHandler = downloadAllClickListener.handler;
                    ((LibraryModeFragment) ((ActionClickListener) clickHandler.owner).context).requireContext().getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE);
                    // The stored "videoIds" entry is removed before new downloads are queued;
                    // apply writes the change in the background.
                    SharedPreferences sharedPreferences = ((LibraryModeFragment) ((ActionClickListener) clickHandler.owner).context).requireContext().getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.remove("videoIds");
                    edit.apply();

                    // Any failure in the key split, Base64 decoding, decryption, JSON parsing,
                    // database access or binding is rethrown as a RuntimeException rather than
                    // reported to the user.
                    try {
                        // The "key" field decrypts to "<base64 key>.<base64 iv>" for the "data" payload
                        String encryptedKey = jsonObject.get("key").getAsString();
                        String decrypted = CryptoUtils.decryptKey(encryptedKey);
                        // The split uses an escaped dot because split takes a regex. Any count of
                        // parts other than two is rejected, and since trailing empty parts are
                        // dropped, "abc." gives one part and fails.
                        String[] split = decrypted.split("\\.");
                        if (split.length != 2) {
                            throw new IllegalArgumentException("Invalid input format. Expected key and IV separated by a dot.");
                        }
                        byte[] KEY = Base64Util.decode(split[0]);
                        byte[] iv = Base64Util.decode(split[1]);
                        // The Base64 "data" field is decrypted with the key and IV from the key
                        // field, giving the text of a JSON array of video objects.
                        String encryptedData = jsonObject.get("data").getAsString();
                        byte[] bytes = Base64Util.decode(encryptedData);
                        String metadata = CryptoUtils.decryptData(bytes, KEY, iv);
                        Log.i("video meta data", metadata);
                        // Each element must carry an integer "id" and a string "url"; a missing
                        // field throws and ends the loop through the catch above.
                        JSONArray jSONArray = new JSONArray(metadata);
                        Toast.makeText(((LibraryModeFragment) ((ActionClickListener) downloadAllClickListener.handler.owner).context).requireContext(), "Downloading videos " + String.valueOf(jSONArray.length()), Toast.LENGTH_SHORT).show();
                        // Index i also reads selectedIds, so the metadata array must be no longer
                        // than the fragment's selection and in the same order; a longer array
                        // throws on the extra index.
                        for (int i = 0; i < jSONArray.length(); i++) {
                            Log.e("name id", jSONArray.get(i).toString());
                            final JSONObject jSONObject = jSONArray.getJSONObject(i);
                            AppDatabaseHelper appDatabaseHelper = (AppDatabaseHelper) this.extra;
                            // A database row is written only when no video with this id exists, so
                            // a repeated batch does not duplicate rows. The row stores the literal
                            // "name" and the whole response JSON.
                            if (appDatabaseHelper.findVideo(jSONObject.getInt("id")) == null) {
                                ((AppDatabaseHelper) this.extra).insertVideo(jSONObject.getInt("id"), "name", ((JsonObject) response.body()).toString(), "");
                            }
                            // Each video is then passed to the dispatch holder with its url, the
                            // selected id at the same index, the handler item found by the clicked
                            // view's id, the video id and 1.
                            Log.i(" adding url ", String.valueOf(jSONObject.getInt("id")) + "  " + jSONObject.getString("url"));
                            ((DispatchHolder) this.helper).bind(jSONObject.getString("url"), (String) ((LibraryModeFragment) ((ActionClickListener) downloadAllClickListener.handler.owner).context).selectedIds.get(i), (String) downloadAllClickListener.handler.items.get(((View) this.target).getId()), jSONObject.getInt("id"), 1);
                        }
                    } catch (Exception e3) {
                        throw new RuntimeException(e3);
                    }
                } else {
                    // On an error code only the status is logged; the "videoIds" preference is
                    // left as it was.
                    Log.i("error video batch", response.code() + "  " + response.message());
                }
                return;
            }
            case 3: {
                // A 2xx reply with no body is treated like an error. A 304 is outside Retrofit's
                // 2xx success range, so it also enters this branch and is split out next.
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() != 304) {
                        Log.i("AllCategoryRepo", "Response not successful");
                        new Throwable("Response not successful");
                        CategoryResponseHandler callback = (CategoryResponseHandler) this.target;
                        // Handler mode 0 leaves the swipe indicator alone; every other mode stops
                        // the refresh animation. onFailure applies the same rule.
                        switch (callback.mode) {
                            case 0:
                                break;
                            default:
                                callback.fragment.swipeRefresh.setRefreshing(false);
                                break;
                        }
                    } else {
                        // Not modified: serve the cached copy
                        Log.i("AllCategoryRepo", "Response not modified");
                        // On 304 the JSON stored under the key in helper is served. If nothing is
                        // stored, the handler is not called, so the screen keeps its current
                        // content.
                        CategoryRepository categoryRepository = (CategoryRepository) this.owner;
                        categoryRepository.analytics.logEvent("all_category");
                        json = categoryRepository.cacheDao.getCategoryJson((String) this.helper);
                        if (json != null) {
                            ((CategoryResponseHandler) this.target).handleResponse(json);
                        }
                    }
                } else {
                    // The body is serialised back to JSON with Gson, so the cache and the handler
                    // receive the same string. The ETag header is null when the server sends none.
                    List body = (List) response.body();
                    json = new Gson().toJson(body);
                    etag = response.headers().get("etag");
                    CategoryRepository categoryRepository2 = (CategoryRepository) this.owner;
                    categoryRepository2.analytics.logEvent("all_category");
                    Log.e("AllCategoryRepo", "onResponse: " + json);
                    Log.e("AllCategoryRepo", "onResponse: " + etag);
                    Log.e("AllCategoryRepo", "onResponse: " + ((String) this.extra));
                    // The entity keys the JSON and ETag by the same string used for the 304
                    // lookup. The insert is wrapped in a transaction that endTransaction rolls
                    // back unless it was marked successful.
                    AllCategoryEntity entity = new AllCategoryEntity((String) this.helper, json, etag);
                    PurchaseStore cache = categoryRepository2.cacheDao;
                    ((RoomDatabase) cache.database).assertNotSuspendingTransaction();
                    ((RoomDatabase) cache.database).beginTransaction();
                    try {
                        ((EntityWriter) cache.insertAdapter).insert(entity);
                        ((RoomDatabase) cache.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) cache.database).endTransaction();
                    }
                    ((CategoryResponseHandler) this.target).handleResponse(json);
                }
                // Runs on every onResponse path. With a context, the progress and content views
                // are removed from the parent and loading is cleared; without one only a log line
                // is written and loading stays true.
                CategoryRepository homeRepository = (CategoryRepository) this.owner;
                if (homeRepository.context != null) {
                    ViewGroup viewGroup2 = (ViewGroup) homeRepository.emptyView;
                    viewGroup2.removeView(homeRepository.progressView);
                    viewGroup2.removeView(homeRepository.contentView);
                    homeRepository.loading = false;
                    return;
                }
                Log.e("Activity is null", "Activity is null");
                return;
            }
            // Same flow as kind 3 for the full course list. Errors go to the course callback's
            // onError, and a 304 with nothing cached calls neither method.
            case 4: {
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() != 304) {
                        CourseCallback callback3 = (CourseCallback) this.target;
                        callback3.onError(new Throwable("Response not successful"));
                    } else {
                        CourseRepository courseRepository = (CourseRepository) this.owner;
                        courseRepository.helper.logEvent("all_course");
                        Log.e("AllCategoryRepo", "onResponse: Not modified");
                        // Looked up by the key in helper, the same key the success path below
                        // stores under.
                        json = courseRepository.courseDao.getCourseJson((String) this.helper);
                        if (json != null) {
                            CourseCallback callback4 = (CourseCallback) this.target;
                            callback4.onSuccess(json);
                        }
                    }
                } else {
                    List responseList5 = (List) response.body();
                    json = new Gson().toJson(responseList5);
                    etag = response.headers().get("etag");
                    CourseRepository courseRepository2 = (CourseRepository) this.owner;
                    courseRepository2.helper.logEvent("all_course");
                    Log.e("AllCategoryRepo", "onResponse: " + json);
                    Log.e("AllCategoryRepo", "onResponse: " + etag);
                    Log.e("AllCategoryRepo", "onResponse: " + ((String) this.extra));
                    AllCourseEntity entity2 = new AllCourseEntity((String) this.helper, json, etag);
                    CourseStore cache2 = courseRepository2.courseDao;
                    ((RoomDatabase) cache2.database).assertNotSuspendingTransaction();
                    ((RoomDatabase) cache2.database).beginTransaction();
                    try {
                        ((EntityWriter) cache2.insertAdapter).insert(entity2);
                        ((RoomDatabase) cache2.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) cache2.database).endTransaction();
                    }
                    // The callback receives the JSON only after the transaction has ended, so a
                    // failing insert throws before onSuccess is reached.
                    CourseCallback callback5 = (CourseCallback) this.target;
                    callback5.onSuccess(json);
                }
                // The loading views are cleared on every path when the repository still has a
                // context; loading is left true when it does not.
                CourseRepository repository = (CourseRepository) this.owner;
                if (repository.context != null) {
                    ViewGroup viewGroup3 = (ViewGroup) repository.errorView;
                    viewGroup3.removeView(repository.container);
                    viewGroup3.removeView(repository.contentView);
                    repository.loading = false;
                    return;
                }
                Log.e("Activity is null", "Activity is null");
                return;
            }
            // Same cache-and-304 flow for the user's own categories, logged under "my_category",
            // with results delivered to the category callback.
            case 5: {
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() != 304) {
                        System.out.println("Response not successful " + response.code());
                        CategoryCallback callback6 = (CategoryCallback) this.target;
                        callback6.onError(new Throwable("Response not successful"));
                    } else {
                        System.out.println("Not modified, using cached data MyCategoryRepo");
                        CategoryRepository2 categoryRepository3 = (CategoryRepository2) this.owner;
                        categoryRepository3.helper.logEvent("my_category");
                        // Null means no category list has been stored for this key yet, and the
                        // callback then hears nothing for the 304.
                        json = categoryRepository3.categoryDao.getCategoryJson((String) this.helper);
                        if (json != null) {
                            CategoryCallback callback7 = (CategoryCallback) this.target;
                            callback7.onSuccess(json);
                        }
                    }
                } else {
                    List responseList6 = (List) response.body();
                    json = new Gson().toJson(responseList6);
                    etag = response.headers().get("etag");
                    CategoryRepository2 categoryRepository4 = (CategoryRepository2) this.owner;
                    categoryRepository4.helper.logEvent("my_category");
                    Log.e("MyCategoryRepo", "onResponse: " + json);
                    Log.e("MyCategoryRepo", "onResponse: " + etag);
                    Log.e("MyCategoryRepo", "onResponse: " + ((String) this.extra));
                    // Keyed by helper, so a later 304 for the same key returns exactly this JSON.
                    MyCategoryEntity entity3 = new MyCategoryEntity((String) this.helper, json, etag);
                    CategoryCache cache3 = categoryRepository4.categoryDao;
                    ((RoomDatabase) cache3.database).assertNotSuspendingTransaction();
                    ((RoomDatabase) cache3.database).beginTransaction();
                    try {
                        ((EntityWriter) cache3.insertAdapter).insert(entity3);
                        ((RoomDatabase) cache3.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) cache3.database).endTransaction();
                    }
                    CategoryCallback callback8 = (CategoryCallback) this.target;
                    callback8.onSuccess(json);
                }
                // The same view cleanup as the other cache branches, guarded by the repository's
                // context.
                CategoryRepository2 repository2 = (CategoryRepository2) this.owner;
                if (repository2.context != null) {
                    ViewGroup viewGroup4 = (ViewGroup) repository2.errorView;
                    viewGroup4.removeView(repository2.container);
                    viewGroup4.removeView(repository2.contentView);
                    repository2.loading = false;
                    return;
                }
                Log.e("Activity is null", "Activity is null");
                return;
            }
            // Handles the user's own courses, and every kind other than 0 to 5 as well. Unlike
            // kinds 3 to 5, it logs no analytics event.
            default: {
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() != 304) {
                        MyCourseCallback callback9 = (MyCourseCallback) this.target;
                        callback9.onError(new Throwable("Response not successful"));
                    } else {
                        // On 304 the stored course JSON for the key is served; when none exists
                        // the callback is not called.
                        json = ((MyCourseRepository) this.owner).myCourseDao.getCourseJson((String) this.helper);
                        if (json != null) {
                            MyCourseCallback callback10 = (MyCourseCallback) this.target;
                            callback10.onSuccess(json);
                        }
                    }
                } else {
                    List responseList7 = (List) response.body();
                    json = new Gson().toJson(responseList7);
                    etag = response.headers().get("etag");
                    Log.e("AllCategoryRepo", "onResponse: " + json);
                    Log.e("AllCategoryRepo", "onResponse: " + etag);
                    Log.e("AllCategoryRepo", "onResponse: " + ((String) this.extra));
                    CourseCache cache4 = ((MyCourseRepository) this.owner).myCourseDao;
                    ProductEntity productEntity = new ProductEntity((String) this.helper, json, etag);
                    // The transaction wraps the insert so a failed write is rolled back by
                    // endTransaction in the finally block.
                    RoomDatabase database = cache4.database;
                    database.assertNotSuspendingTransaction();
                    database.beginTransaction();
                    try {
                        cache4.insertAdapter.insert(productEntity);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    MyCourseCallback callback11 = (MyCourseCallback) this.target;
                    callback11.onSuccess(json);
                }
                // Repository cleanup identical to the other cache branches: the views are removed
                // and loading cleared only when a context exists.
                MyCourseRepository myCourseRepository = (MyCourseRepository) this.owner;
                if (myCourseRepository.context != null) {
                    ViewGroup viewGroup5 = (ViewGroup) myCourseRepository.errorView;
                    viewGroup5.removeView(myCourseRepository.container);
                    viewGroup5.removeView(myCourseRepository.contentView);
                    myCourseRepository.loading = false;
                    return;
                }
                Log.e("Activity is null", "Activity is null");
                return;
            }
        }
    }

    /**
     * Retrofit calls this when no HTTP reply was received, such as a lookup or socket failure or a
     * cancelled call. Each branch repeats the cleanup from onResponse for its kind.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0: {
                // Only the message is printed; the login fragment gets no error text, just its
                // progress hidden.
                ErrorLog.printMessage(t, new StringBuilder("Error failure: "), System.out);
                ActiveLoginFragment fragment = (ActiveLoginFragment) this.owner;
                fragment.hideProgress();
                // Cleared here too, so the flag is reset however the request ends.
                fragment.registrationActivity.skipBackHandling = Boolean.FALSE;
                return;
            }
            case 1: {
                ErrorLog.printMessage(t, new StringBuilder("Error failure: "), System.out);
                // The purchase overlay and touch blocker are removed as on the response path; the
                // sheet itself stays open.
                BuyCourseBottomFragment fragment2 = (BuyCourseBottomFragment) this.owner;
                ViewGroup viewGroup = (ViewGroup) fragment2.rootContentView;
                viewGroup.removeView(fragment2.progressContainer);
                viewGroup.removeView(fragment2.touchBlocker);
                fragment2.progressShown = Boolean.FALSE;
                return;
            }
            case 2: {
                // Only the dialog is dismissed; nothing is queued and the stored preferences are
                // untouched.
                Log.i("error", String.valueOf(t.getMessage()));
                ((LibraryModeFragment) ((ActionClickListener) ((DownloadAllClickListener) this.owner).handler.owner).context).dialog.dismiss();
                return;
            }
            case 3: {
                // The refresh indicator follows the same mode rule as the error path in
                // onResponse.
                CategoryResponseHandler callback = (CategoryResponseHandler) this.target;
                switch (callback.mode) {
                    case 0:
                        break;
                    default:
                        callback.fragment.swipeRefresh.setRefreshing(false);
                        break;
                }
                CategoryRepository allRepo = (CategoryRepository) this.owner;
                if (allRepo.context != null) {
                    ViewGroup viewGroup3 = (ViewGroup) allRepo.emptyView;
                    viewGroup3.removeView(allRepo.progressView);
                    viewGroup3.removeView(allRepo.contentView);
                    allRepo.loading = false;
                } else {
                    Log.e("Activity is null", "Activity is null");
                }
                Context c = allRepo.context;
                // A message containing "resolve host" is treated as having no network, and a short
                // toast is shown; other failures show nothing.
                if (c != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    Toast.makeText(c, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 4: {
                // The error is forwarded to the callback before the loading views are removed.
                CourseCallback callback3 = (CourseCallback) this.target;
                callback3.onError(t);
                CourseRepository courseRepository = (CourseRepository) this.owner;
                if (courseRepository.context != null) {
                    ViewGroup viewGroup5 = (ViewGroup) courseRepository.errorView;
                    viewGroup5.removeView(courseRepository.container);
                    viewGroup5.removeView(courseRepository.contentView);
                    courseRepository.loading = false;
                } else {
                    Log.e("Activity is null", "Activity is null");
                }
                Context c2 = courseRepository.context;
                // The network-lookup toast needs a non-null context as well as a non-null message.
                if (c2 != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    Toast.makeText(c2, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 5: {
                // The error reaches the category callback first, then the repository's loading
                // views are cleared.
                CategoryCallback callback2 = (CategoryCallback) this.target;
                callback2.onError(t);
                CategoryRepository2 myCourseRepo = (CategoryRepository2) this.owner;
                if (myCourseRepo.context != null) {
                    ViewGroup viewGroup2 = (ViewGroup) myCourseRepo.errorView;
                    viewGroup2.removeView(myCourseRepo.container);
                    viewGroup2.removeView(myCourseRepo.contentView);
                    myCourseRepo.loading = false;
                } else {
                    Log.e("Activity is null", "Activity is null");
                }
                Context c3 = myCourseRepo.context;
                // Same rule as the other branches: a toast only for a host-lookup message and only
                // while a context exists.
                if (c3 != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    Toast.makeText(c3, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                // Covers the my-course repository and any kind outside 0 to 5, mirroring the
                // default branch of onResponse.
                MyCourseCallback callback4 = (MyCourseCallback) this.target;
                callback4.onError(t);
                MyCourseRepository myCourseRepo2 = (MyCourseRepository) this.owner;
                if (myCourseRepo2.context != null) {
                    ViewGroup viewGroup4 = (ViewGroup) myCourseRepo2.errorView;
                    viewGroup4.removeView(myCourseRepo2.container);
                    viewGroup4.removeView(myCourseRepo2.contentView);
                    myCourseRepo2.loading = false;
                } else {
                    Log.e("Activity is null", "Activity is null");
                }
                Context c4 = myCourseRepo2.context;
                // Any failure whose message lacks "resolve host" ends here without user-visible
                // feedback beyond the callback's onError.
                if (c4 != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    Toast.makeText(c4, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
        }
    }
}
