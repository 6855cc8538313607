package com.sysavex.b2c.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.appcompat.widget.s_2;
import androidx.fragment.app.y_2;

import com.bumptech.glide.manager.m_2;

import executors.MainExecutor;

import integrity.TokenProvider;
import integrity.TokenRequest;

import progress.ProgressController;

import requests.RequestBuilder;

import security.ReviewCallbackHolder;

import supply.ValueSupplier;

import tasks.PendingTask;
import tasks.SuccessListener;
import tasks.TaskExecutors;

import verdict.VerdictConstants;
import verdict.VerdictOptOut;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * The types of context and store depend on the constructor used, and each method casts them to
 * what it expects.
 */
public final class IntegrityChecker implements SuccessListener, m_2, ValueSupplier {
    public final Object context;
    public final Object store;

    @Override
    public Object get() {
        // context must be a Context.
        return (ConnectivityManager) ((Context) this.context).getSystemService("connectivity");
    }

    /**
     * Keeps the prepared provider in the store, then requests a token with a fresh random nonce.
     * Success goes to KeyRegistrationTask and failure to StateHolder kind 0, both on the main
     * executor.
     */
    @Override
    public void onSuccess(Object obj) {
        TokenProvider tokenProvider = (TokenProvider) obj;
        ((s_2) this.store).c = tokenProvider;
        Log.d("IntegrityCheck", "Integrity token prepared successfully.");
        String nonce = UUID.randomUUID().toString();
        try {
            TokenProvider preparedProvider = (TokenProvider) ((s_2) this.store).c;
            RequestBuilder requestBuilder = new RequestBuilder(23, 0);
            int verdictValue = VerdictConstants.value;
            VerdictOptOut verdictOptOut = VerdictOptOut.DEFAULT;
            if (verdictOptOut == null) {
                throw new NullPointerException("Null verdictOptOut");
            }
            requestBuilder.optOut = verdictOptOut;
            requestBuilder.nonce = nonce;
            Set optOutSet = (Set) verdictOptOut;
            PendingTask pendingTask = preparedProvider.request(new TokenRequest(nonce, optOutSet));
            KeyRegistrationTask keyRegistrationTask = new KeyRegistrationTask(this);
            pendingTask.getClass();
            MainExecutor executor = TaskExecutors.MAIN;
            pendingTask.addOnSuccessListener(executor, keyRegistrationTask);
            pendingTask.addOnFailureListener(executor, new StateHolder(0, this));
        } catch (Exception e) {
            Log.e("IntegrityCheck", "Error while requesting integrity token: " + e.getMessage(), e);
            ((ProgressController) this.context).setActive(false);
        }
    }

    /**
     * Mode 2 stores private SharedPreferences ("VideoPrefs", mode 0). Any other mode stores a
     * TopicRepository.
     */
    public IntegrityChecker(y_2 activity, int mode) {
        if (mode != 2) {
            this.context = activity;
            this.store = new com.sysavex.b2c.Repository.TopicRepository(activity);
            return;
        }
        this.context = activity;
        this.store = activity.getSharedPreferences("VideoPrefs", 0);
    }

    /**
     * Arguments come store first, then context.
     */
    public IntegrityChecker(Object store, Object context) {
        this.store = store;
        this.context = context;
    }

    /**
     * context starts as an empty HashMap.
     */
    public IntegrityChecker(ReviewCallbackHolder reviewCallbackHolder) {
        this.context = new HashMap<>();
        this.store = reviewCallbackHolder;
    }
}
