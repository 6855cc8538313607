package com.sysavex.b2c.Repository;

/**
 * onSuccess may run off the UI thread for cached data.
 */
public interface ItemCallback {
    void onError(Throwable e);
    void onSuccess(String data);
}
