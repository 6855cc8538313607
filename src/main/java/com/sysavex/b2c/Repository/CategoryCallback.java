/*
 * Callback through which category loading reports a failure or the loaded JSON text.
 */
package com.sysavex.b2c.Repository;

public interface CategoryCallback {
    void onError(Throwable e);
    void onSuccess(String data);
}
