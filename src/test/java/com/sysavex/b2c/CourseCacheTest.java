/*
 * Tests the local caches behind the course repositories with a bare FragmentActivity instead of a
 * full screen. signedIn logs in over HTTP and saves the tokens, which the repositories then use
 * for their own calls. fetch runs a CourseFetchTask on the repository's executor and waits for
 * both the data and the loading flag to clear, so cache writes have finished before the DAO is
 * read. The tests check that a body and its ETag are stored and that a 304 returns the cached
 * body. They also check that the "my" course and category lists are cached under their own URLs,
 * and that a database file with an older schema version loses its rows.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import app.auth.TokenManager;

import com.google.gson.JsonParser;
import com.sysavex.b2c.Repository.CourseCallback;
import com.sysavex.b2c.Repository.CourseFetchTask;
import com.sysavex.b2c.Repository.CategoryCallback;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.sysavex.b2c.Repository.MyCourseRepository;

import common.AppConstants;
import entities.AllCourseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import network.RetrofitClient;

/** Issue 7: the course cache, as the catalogue screen fetches the course list through CourseRepository. */
public class CourseCacheTest extends AppTest {
    /**
     * This is the cache key: the DAO stores and looks up rows by this exact URL.
     */
    private final String url = AppConstants.BASE_URL + "service/cms/api/v1/course";

    @Test
    public void fetchStoresBodyAndEtagAndA304UsesTheCache() throws Exception {
        FragmentActivity activity = signedIn("9000000071");
        CourseRepository repo = new CourseRepository(activity);
        String first = fetch(repo);
        assertTrue(first.contains("Numbers and Fractions"));
        // The cache holds exactly the body handed to onSuccess.
        assertEquals(first, repo.courseDao.getCourseJson(url));
        String etag = etag(repo);
        assertNotNull(etag);

        // The same ETag with other JSON in the cache: only a 304 to If-None-Match hands this back.
        repo.courseDao.insertAdapter.insert(new AllCourseEntity(url, "[{\"id\":1,\"name\":\"cached\"}]", etag));
        // A full 200 reply would return the server's list with Numbers and Fractions, so getting
        // the planted JSON back shows that the 304 path read the cache.
        assertEquals("[{\"id\":1,\"name\":\"cached\"}]", fetch(repo));
    }

    @Test
    public void myListsFollowTheFreeEnrolmentIntoTheCache() throws Exception {
        FragmentActivity activity = signedIn("9000000072");
        MyCourseRepository courses = new MyCourseRepository(activity);
        String bearer = RetrofitClient.appendAccessToken(courses.prefs, new StringBuilder("Bearer "));
        // The enrolment is made through the repository's own API and bearer string, so the lists
        // below are fetched after the student owns course 1.
        assertTrue(courses.api.enrollFreeCourse(bearer, "1220300089", 1).execute().isSuccessful());

        Got course = new Got();
        courses.loadMyCourses(course);
        CategoryRepository2 categories = new CategoryRepository2(activity);
        Got category = new Got();
        categories.loadCategories(category);
        // Both callbacks must have fired and both repositories must have stopped loading before
        // the caches are read; otherwise the DAO might not yet hold the rows.
        await(() -> course.data != null && category.data != null && !courses.loading && !categories.loading);
        // Only course 1 was enrolled, so the course list holds Numbers and Fractions and not
        // Plants, and the categories hold Mathematics and not Science.
        assertTrue(course.data.contains("Numbers and Fractions") && !course.data.contains("Plants"));
        assertTrue(category.data.contains("Mathematics") && !category.data.contains("Science"));
        // The "my" lists are cached under their own URLs, the course URL plus /my, so they never
        // overwrite the full course list.
        assertEquals(course.data, courses.myCourseDao.getCourseJson(url + "/my"));
        assertEquals(category.data, categories.categoryDao.getCategoryJson(AppConstants.BASE_URL + "service/cms/api/v1/category/my"));
    }

    @Test
    public void cacheOfAnOlderSchemaVersionIsDropped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The file is written directly with the old table shape, one row and version 15. Opening
        // it through CourseRepository is then expected to drop the row, so the lookup returns
        // null.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("course_cache_db"), null)) {
            old.execSQL("CREATE TABLE course_cache (url TEXT PRIMARY KEY NOT NULL, jsonResponse TEXT, etag TEXT)");
            old.execSQL("INSERT INTO course_cache VALUES (?, '[]', '\"old\"')", new Object[] {url});
            old.setVersion(15);
        }
        assertNull(new CourseRepository(activity).courseDao.getCourseJson(url));
    }

    private FragmentActivity signedIn(String phone) throws IOException {
        registered(phone, "pw");
        // Logs in through the HTTP endpoint itself rather than a sign-in screen, so no activity
        // other than the bare one is needed.
        Request login = new Request.Builder().url(server.baseUrl() + "service/auth/api/v1/account/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"phone_number\":\"" + phone + "\",\"password\":\"pw\"}")).build();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            var tokens = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // The tokens are saved under this activity's context, and the repositories built from
            // that context read them for their requests.
            new TokenManager(activity).saveTokens(tokens.get("token").getAsString(), tokens.get("refresh_token").getAsString());
        }
        return activity;
    }

    /** Runs a network fetch (kind 0) on the repository's executor, as BuyCatalogFragment does; returns what onSuccess got. */
    private String fetch(CourseRepository repo) {
        String[] got = new String[1];
        // The task is run on the repository's own executor, and kind 0 is passed as the network
        // fetch; the one-element array carries the result out of the callback.
        repo.executor.execute(new CourseFetchTask(repo, url, new CourseCallback() {
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onSuccess(String data) {
                got[0] = data;
            }
        }, 0));
        // The wait also requires loading to be false, so the cache write that follows a fetch has
        // finished before the test reads the DAO.
        await(() -> got[0] != null && !repo.loading);
        return got[0];
    }

    private String etag(CourseRepository repo) {
        try (android.database.Cursor c = repo.courseDao.database.query("SELECT etag FROM course_cache WHERE url = ?", new Object[] {url})) {
            // Returns null when no row exists for the URL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A callback for both "my" repositories: keeps what onSuccess got. */
    private static final class Got implements MyCourseCallback, CategoryCallback {
        /**
         * volatile makes a write from another thread visible to the test's polling condition.
         */
        volatile String data;

        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        public void onSuccess(String data) {
            this.data = data;
        }
    }
}
