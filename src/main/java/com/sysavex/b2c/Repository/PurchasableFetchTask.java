/*
 * Runnable that runs one of two purchasable-loading stages for a PurchasableRepository; which
 * constructor is used decides the stage. The cache stage looks up JSON by product id and URL. On a
 * hit it answers the callback; on a miss it calls fetchPurchasables, which queues a fetch-stage
 * task. The fetch stage posts a UI runnable while loading is false, reads the stored ETag, and
 * sends an authenticated getPurchasablesCached request with the filter. A ResponseCallback handles
 * the response.
 */
package com.sysavex.b2c.Repository;

import android.app.Activity;
import android.database.Cursor;

import app.api.callback.ApiService;
import app.auth.ResponseFetcher;

import androidx.room.RoomDatabase;
import database.SqlQuery;

import network.RetrofitClient;

import ui.DispatchRunnable;
import common.AppConstants;

public final class PurchasableFetchTask implements Runnable {
    public final PurchasableRepository repo;
    public final int productId;
    public final String url;
    public final String filter;
    public final PurchasableCallback callback;
    public final int kind;

    //use for fetching from server
    public PurchasableFetchTask(PurchasableRepository repo, int productId, String url, String filter, PurchasableCallback callback) {
        // The two constructors differ only in parameter order. This one takes the url explicitly,
        // while the other always builds the same fixed URL.
        this.kind = 0;
        this.repo = repo;
        this.productId = productId;
        this.url = url;
        this.filter = filter;
        this.callback = callback;
    }

    //use for loading from cache if available
    public PurchasableFetchTask(PurchasableRepository repo, int productId, PurchasableCallback callback, String filter) {
        this.kind = 1;
        this.repo = repo;
        this.productId = productId;
        // Every cache-stage task uses this one URL, so cache entries differ only by productId.
        this.url = AppConstants.BASE_URL + "service/cms/api/v1/purchasable";
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                // Only a fetch that finds loading false posts the UI runnable; others post nothing
                // until loading is reset elsewhere.
                if (!repo.loading) {
                     repo.loading = true;
                    ((Activity) repo.context).runOnUiThread(new DispatchRunnable(28, repo));
                }

                //here i can use dao operation
                ResponseFetcher purchasableDao = repo.purchasableDao;

                // stored ETag of the last response for this product and url
                SqlQuery query = SqlQuery.acquire(2, "SELECT etag FROM purchasbles_cache WHERE product_id = ? AND url = ? LIMIT 1");
                // Rows match on both productId and url, so each ETag belongs to one
                // product-and-URL pair.
                query.bindLong(1, productId);
                // A null url binds SQL NULL, which matches no row, so etag stays null.
                if (url == null) {
                    query.bindNull(2);
                } else {
                    query.bindString(2, url);
                }
                ((RoomDatabase) purchasableDao.store).assertNotSuspendingTransaction();
                Cursor cursor = ((RoomDatabase) purchasableDao.store).query(query);
                String etag;
                try {
                    // The ETag is null for a missing row or a NULL column. The cursor and query
                    // are released even if reading throws.
                    etag = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }

                ApiService api = repo.api;

                // The etag found, or null, goes out with the request and to ResponseCallback along
                // with the productId, url and callback.
                api.getPurchasablesCached(RetrofitClient.appendAccessToken(repo.prefs, new StringBuilder("Bearer ")), "1220300089",etag,filter,productId)
                        .enqueue(new ResponseCallback(repo,etag,productId,url,callback,2));
                break;

            default:

                //here i can use dao operation
                ResponseFetcher store= repo.purchasableDao;
                String data = store.getPurchasableJson(productId,url);


                if (data != null) {
                    System.out.println("Using cached data purchasables");
                    callback.onSuccess(data);

                } else {
                    System.out.println("No cached data found purchasables");
                    // The fixed URL and filter are passed on to the fetch-stage task, which runs
                    // on the same single-thread executor after this task returns.
                    repo.fetchPurchasables(productId,callback,filter,url);
                }

                break;
        }
    }
}
