/*
 * Runs one of two actions by kind. Kind 11 builds the Explore pager, and kind 12 looks up a cached
 * etag in Room and requests the student's categories. Both take their inputs from the owner, first
 * and second fields, cast per kind. An unknown kind throws IllegalStateException instead of being
 * ignored.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.sysavex.b2c.Fragments.Dashboard.CategoryByGradeFragment;
import com.sysavex.b2c.Fragments.Dashboard.ExploreCallback;
import com.sysavex.b2c.Fragments.Dashboard.ExploreFragment;
import com.sysavex.b2c.Repository.CategoryRepository2;

import java.util.List;

import app.network.callbacks.ApiCallback;
import network.RetrofitClient;
import ui.DispatchRunnable;

/**
 * Merged runnables of the app (the name is a library's; only the app's cases are here). Kind 11:
 * the Explore tab's pager, one CategoryByGradeFragment per category ("position", "response") and
 * one tab per name. Kind 12: fetches the student's categories (category/my) for CategoryRepository2
 * on its executor.
 */
public final class n_2 implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public n_2(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11 -> {
                ExploreFragment fragment = (ExploreFragment) ((ExploreCallback) owner).owner;
                List names = (List) first;
                // second is serialized to JSON once. Every page receives that same text plus its
                // own position, so pages differ only by position.
                String response = new Gson().toJson(second);
                fragment.viewPager.setAdapter(new FragmentStateAdapter(fragment) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        Fragment page = new CategoryByGradeFragment();
                        Bundle arguments = new Bundle();
                        arguments.putInt("position", position);
                        arguments.putString("response", response);
                        page.setArguments(arguments);
                        return page;
                    }

                    @Override
                    public int getItemCount() {
                        // The page count comes from names. Pages and tabs pair by index, so page i
                        // and tab label names[i] refer to the same position.
                        return names.size();
                    }
                });
                // attach links the tabs to the pager, and the number of tabs follows the adapter's
                // item count.
                new TabLayoutMediator(fragment.tabLayout, fragment.viewPager,
                        (tab, position) -> tab.setText((String) names.get(position))).attach();
            }
            case 12 -> {
                // owner: CategoryRepository2, first: the category/my url (the cache key), second:
                // its CategoryCallback. The request sends the stored etag; ApiCallback kind 5
                // stores a 200, answers a 304 from the cache and removes the loading overlay.
                CategoryRepository2 repository = (CategoryRepository2) owner;
                String url = (String) first;
                // The loading flag ensures the overlay is posted only once even if several fetches
                // start. DispatchRunnable kind 26 goes to the UI thread because views cannot be
                // touched from the executor.
                if (!repository.loading) {
                    repository.loading = true;
                    ((Activity) repository.context).runOnUiThread(new DispatchRunnable(26, repository));
                }
                // This is a one-row lookup of the stored etag for this url. A null url binds SQL
                // NULL, which the = comparison never matches, so no etag is found.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT etag FROM my_category_cache WHERE url = ? LIMIT 1", 1);
                if (url == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, url);
                }
                RoomDatabase db = repository.categoryDao.database;
                // Room does not allow this blocking query inside a suspending transaction, and the
                // check throws before the query runs.
                db.assertNotSuspendingTransaction();
                Cursor cursor = db.query(query);
                String etag;
                try {
                    // No row and a NULL column both give a null etag, which is then passed to the
                    // request. The finally block closes the cursor and returns the query to Room's
                    // pool even if reading fails.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
                // The bearer header is built by appending the stored access token to the Bearer
                // prefix.
                String token = RetrofitClient.appendAccessToken(repository.prefs, new StringBuilder("Bearer "));
                // ApiCallback receives the repository, the etag that was sent, the url key and the
                // caller's callback, so it can store or reuse the cache entry under the same url.
                repository.api.getMyCategories(token, "1220300089", etag)
                        .enqueue(new ApiCallback(repository, etag, url, second, 5));
            }
            default -> throw new IllegalStateException("kind " + kind);
        }
    }
}
