/*
 * Callback through which the user's course list reports a failure or the loaded JSON text.
 */
package com.sysavex.b2c.Repository;

public interface MyCourseCallback {
    void onError(Throwable e);

    void onSuccess(String data);
}
