// Stand-in for Play Integrity's factory (the Play service can't be had here): hands out a manager whose tokens are made on the device, so the app's onboarding code runs through.
package com.google.android.play.core.integrity;

import android.content.Context;

/**
 * Stand-in for Play Integrity's factory (the Play service can't be had here): hands out a manager
 * whose tokens are made on the device, so the app's onboarding code runs through.
 */
public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static StandardIntegrityManager createStandard(Context context) {
        return request -> com.google.android.gms.tasks.Tasks.forResult(
                tokenRequest -> com.google.android.gms.tasks.Tasks.forResult(
                        new StandardIntegrityManager.StandardIntegrityToken(
                                "stand-in-integrity." + request.cloudProjectNumber + "." + tokenRequest.requestHash)));
    }
}
