/*
 * Holds a context and a store whose types depend on the constructor used. It serves as a supplier
 * of the system ConnectivityManager and as the success listener that receives a prepared Play
 * Integrity token provider. On success it saves the provider into the store and requests a token
 * bound to a fresh random UUID. The result goes to KeyRegistrationTask on the main thread, and a
 * StateHolder of kind 0 handles task failure. If the request cannot be issued, the context is cast
 * to ProgressController to switch progress off, so in this flow the context must implement that
 * interface as well.
 */
package com.sysavex.b2c.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.appcompat.widget.s_2;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenRequest;



import progress.ProgressController;


import security.ReviewCallbackHolder;


import tasks.SuccessListener;


import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class IntegrityChecker implements SuccessListener, GlideSuppliers.GlideSupplier {
    /**
     * In the activity constructors this is the FragmentActivity; get() casts it to Context, and
     * the failure paths cast it to ProgressController.
     */
    public final Object context;
    public final Object store;

    @Override
    public Object get() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this works only when
        // context is a Context.
        return (ConnectivityManager) ((Context) this.context).getSystemService("connectivity");
    }

    @Override
    public void onSuccess(Object obj) {
        // The store must be an s_2 here; the provider is written to its field c and read back from
        // it just below.
        StandardIntegrityTokenProvider tokenProvider = (StandardIntegrityTokenProvider) obj;
        ((s_2) this.store).c = tokenProvider;
        Log.d("IntegrityCheck", "Integrity token prepared successfully.");
        // A new random UUID string is used for each request, so no two requests share a request
        // hash.
        String nonce = UUID.randomUUID().toString();
        try {
            StandardIntegrityTokenProvider preparedProvider = (StandardIntegrityTokenProvider) ((s_2) this.store).c;
            // The nonce is the request hash the token is bound to.
            Task pendingTask = preparedProvider.request(StandardIntegrityTokenRequest.builder().setRequestHash(nonce).build());
            KeyRegistrationTask keyRegistrationTask = new KeyRegistrationTask(this);
            // Calling getClass() throws NullPointerException if request returned null, before any
            // listener is attached.
            pendingTask.getClass();
            // Both listeners are posted to the main thread, so KeyRegistrationTask and the failure
            // handler run there.
            Executor executor = TaskExecutors.MAIN_THREAD;
            pendingTask.addOnSuccessListener(executor, keyRegistrationTask);
            // StateHolder kind 0 sends task failure to its onFailure, which deactivates progress
            // through this checker's context.
            pendingTask.addOnFailureListener(executor, new StateHolder(0, this));
        } catch (Exception e) {
            // Only exceptions raised while building or sending the request land here; failures of
            // the running task go to the listener attached above.
            Log.e("IntegrityCheck", "Error while requesting integrity token: " + e.getMessage(), e);
            ((ProgressController) this.context).setActive(false);
        }
    }

    /**
     * Mode 2 stores the "VideoPrefs" SharedPreferences opened with mode 0 (Context.MODE_PRIVATE);
     * any other mode stores a new TopicRepository for the activity.
     */
    public IntegrityChecker(FragmentActivity activity, int mode) {
        if (mode != 2) {
            this.context = activity;
            this.store = new com.sysavex.b2c.Repository.TopicRepository(activity);
            return;
        }
        this.context = activity;
        this.store = activity.getSharedPreferences("VideoPrefs", 0);
    }

    /**
     * The arguments are taken in the order store, then context, which is the reverse of the field
     * order.
     */
    public IntegrityChecker(Object store, Object context) {
        this.store = store;
        this.context = context;
    }

    /**
     * The context becomes an empty HashMap, so get() and the failure paths, which cast context,
     * cannot be used on instances made this way.
     */
    public IntegrityChecker(ReviewCallbackHolder reviewCallbackHolder) {
        this.context = new HashMap<>();
        this.store = reviewCallbackHolder;
    }
}
