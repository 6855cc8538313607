/*
 * One object serves as both a drawer item listener and a billing connection listener. Kind matters
 * only for the drawer, where every kind closes MyCourse's start-side drawer. The billing callbacks
 * only log the response code and message, or the disconnect, and never retry the connection.
 */
package g;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import com.google.android.material.navigation.NavigationView;

import com.sysavex.b2c.Activities.MyCourse;

import android.util.Log;

/** Merged listeners, chosen by kind; 26: an item of MyCourse's drawer closes the drawer;
 * 29: BillingManager's billing connection, logged. */
public final class t0_2 implements NavigationView.OnNavigationItemSelectedListener, BillingClientStateListener {
    public final int kind;
    public final Object owner;

    public t0_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (kind) {
            default -> {
                ((MyCourse) owner).drawerLayout.closeDrawer(GravityCompat.START);
                // Returning true tells NavigationView the selection was handled, so the item is
                // shown as selected.
                return true;
            }
        }
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult result) {
        // Logged at error level whatever the response code, including success.
        Log.e("play billing", "Billing setup finished: " + result.getResponseCode() + " " + result.getDebugMessage());
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.e("play billing", "Billing service disconnected");
    }
}
