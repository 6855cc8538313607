/*
 * Callback through which course loading reports a failure or the loaded JSON text.
 */
package com.sysavex.b2c.Repository;

public interface CourseCallback {
    void onError(Throwable e);
    void onSuccess(String data);
}
