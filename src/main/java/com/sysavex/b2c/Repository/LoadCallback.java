/*
 * Receives either the loaded JSON string or the failure of a load.
 */
package com.sysavex.b2c.Repository;

public interface LoadCallback {
    void onSuccess(String resultJson);
    void onError(Throwable throwable);
}
