package com.google.android.gms.auth.api.signin.internal;

/** Stand-in for Google Sign-In's hub activity (not served). */
public class SignInHubActivity extends android.app.Activity {
}
