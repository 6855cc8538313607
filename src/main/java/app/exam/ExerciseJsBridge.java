/*
 * Serves an exercise page in a WebView one question at a time and keeps its tokens current.
 * getQuestion reads the exercise's questions from a local cache, fetching and caching them on a
 * miss, and returns the element at the activity's questionIndex. question_status moves that index
 * forward, so alternating the two calls walks the list. getAccessToken serves both the page and
 * that fetch, and sendData either stores tokens or closes the activity.
 */
package app.exam;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.DB.AppDatabase;
import com.sysavex.b2c.Exercise.ExerciseActivity;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.auth.QuestionCacheDao;
import app.db.schema.DeviceIdProvider;

import security.ReviewCallbackHolder;

import network.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.DatabaseBuilder;
import persistence.SqlQuery;

import retrofit2.Call;
import retrofit2.Retrofit;
import common.AppConstants;

public final class ExerciseJsBridge {

    public final ExerciseActivity activity;
    public final Context context;

    public ExerciseJsBridge(ExerciseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public String getQuestion() {
        DatabaseBuilder builder = new DatabaseBuilder(
                this.activity,
                AppDatabase.class,
                "question_cache_db"
        );
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries = true;
        AppDatabase db = (AppDatabase) builder.build();

        QuestionCacheDao dao = db.questionCacheDao();
        int exerciseId = this.activity.exerciseId;
        final String EXPECTED_URL = AppConstants.BASE_URL + "service/cms/api/v1/question";
        // The cache row is keyed by exercise id and the question url without its query string. For
        // exercise 7 the lookup binds 7 and the bare url, and LIMIT 1 reads only the first match.
        SqlQuery query = SqlQuery.acquire(
                2,
                "SELECT jsonResponse FROM question_cache WHERE exerciseId = ? AND url = ? LIMIT 1"
        );

        query.bindLong(1, exerciseId);
        query.bindString(2, EXPECTED_URL);

        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = dao.database.query(query, null);
        String cached_json;
        try {
            // An empty result and a null column both give null, which marks a cache miss below.
            // The finally block closes the cursor and releases the query even if reading throws.
            cached_json = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
        // Nothing in the cache for this exercise yet: its questions are fetched from the url the
        // cache is keyed by, and cached.
        if (cached_json == null) {
            try {
                // getAccessToken runs while the request is built, so an expired token is refreshed
                // before the fetch. The exercise id goes in the query string, as ?exercise_id=7.
                okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                        .url(EXPECTED_URL + "?exercise_id=" + exerciseId)
                        .header("Authorization", "Bearer " + getAccessToken())
                        .header("X-App-Version", "1220300089").build()).execute();
                if (reply.isSuccessful()) {
                    cached_json = reply.body().string();
                    // The row is stored under the bare url, the same key the lookup binds, so the
                    // next call for this exercise reads the cache instead of fetching.
                    dao.database.getOpenHelper().getWritableDatabase().execSQL(
                            "INSERT OR REPLACE INTO question_cache (exerciseId, url, jsonResponse) VALUES (?, ?, ?)",
                            new Object[]{exerciseId, EXPECTED_URL, cached_json});
                }
            } catch (java.io.IOException e) {
                Log.e("ExerciseActivity", "getQuestion: questions not fetched", e);
            }
            // A failed reply or an IOException leaves the value null, and the page gets null
            // instead of a question.
            if (cached_json == null) {
                return null;
            }
        }

        JSONObject currentQuestion = null;
        try {
            JSONArray questions = new JSONArray(cached_json);
            Log.e("get question called data", questions.toString());
            // questionIndex picks the element, so an index of 2 returns the third question. An
            // index past the end, or a cached body that is not a JSON array, throws JSONException,
            // which is rethrown unchecked.
            currentQuestion = questions.getJSONObject(this.activity.questionIndex);
            Log.e("get question called data", currentQuestion.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("ExerciseActivity", "getQuestion: " + this.activity.exerciseId);
        return currentQuestion.toString();
    }

    @JavascriptInterface
    public String getAccessToken() {
        // A null token skips the refresh and reaches the final return as null. After a refresh the
        // value comes from the activity's accessToken field, as the callback left it.
        if (this.activity.tokenManager.getAccessToken() != null) {
            String token = this.activity.tokenManager.getAccessToken();
            if (ReviewCallbackHolder.isExpired(token)) {
                Log.e("Exercise ", "Token expired in exercise");

                Retrofit.Builder retrofit = new Retrofit.Builder()
                        .baseUrl(AppConstants.BASE_URL);

                ApiService apiService = RetrofitClient.create(retrofit, ApiService.class);

                Refresh_token refresh = new Refresh_token(
                        this.activity.tokenManager.getRefreshToken(),
                        DeviceIdProvider.getDeviceId(this.activity));

                Call call = apiService.refreshTokenRequest(refresh);
                // The page waits for the token on the bridge's own thread, so the refresh is
                // answered here and its callback stores the new token before it is returned.
                ApiResponseCallback refreshCallback = new ApiResponseCallback(3, this.activity);
                try {
                    refreshCallback.onResponse(call, call.execute());
                } catch (java.io.IOException e) {
                    refreshCallback.onFailure(call, e);
                }
                return this.activity.accessToken;
            }
        }

        Log.e("Exercise ", "Token not expired in exercise");
        return this.activity.tokenManager.getAccessToken();
    }

    @JavascriptInterface
    public void question_status() {
        Log.e("ExerciseActivity", "question_status: " + this.activity.questionIndex);
        // Moving the shared index forward is what makes the next getQuestion return the following
        // question.
        ++this.activity.questionIndex;
    }

    @JavascriptInterface
    public void sendData(String data) {
        // Handle data received from JavaScript
        if (data.contains("#")) {
            // Any message containing '#' is a token pair: "abc#xyz" gives "abc" and "xyz" to
            // updateTokens. Any other message is shown as a toast and then ends the activity.
            String[] parts = data.split("#");
            String dataParam1 = parts[0];
            String dataParam2 = parts[1];

            this.activity.tokenManager.updateTokens(
                    dataParam1, dataParam2);

            Log.d(
                    "WebView",
                    "Received data1 and data2"
            );
        } else {
            Toast.makeText(this.context, data, Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
    }
}
