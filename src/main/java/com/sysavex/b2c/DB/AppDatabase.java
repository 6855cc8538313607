package com.sysavex.b2c.DB;

import d4.b0_2;

import app.auth.CourseCache;
import app.auth.CourseStore;
import app.auth.CategoryCache;
import auth.ListPresenter;
import app.auth.MultiCache;
import app.auth.PurchaseStore;
import app.auth.ResponseFetcher;
import app.auth.StreamImageReader;
import app.auth.TokenManager;

public abstract class AppDatabase extends b0_2 {
    public abstract PurchaseStore purchaseStore();
    public abstract CourseStore courseStore();
    public abstract CategoryCache categoryCache();
    public abstract MultiCache multiCache();
    public abstract TokenManager tokenManager();
    public abstract CourseCache courseCache();
    public abstract ResponseFetcher responseFetcher();

    public abstract ListPresenter listPresenter();

    public abstract StreamImageReader streamImageReader();
}
