/*
 * Callback through which purchasable loading reports a failure or the loaded JSON text.
 */
package com.sysavex.b2c.Repository;

public interface PurchasableCallback {

    void onError(Throwable e);

    void onSuccess(String data);
}
