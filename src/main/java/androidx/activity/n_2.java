/*
 * Implements xe.a_2 as a zero-argument factory whose index a decides what b() builds or does for
 * the stored activity.
 */
package androidx.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.q0_2;

public final class n_2 extends ye.h_2 implements xe.a_2 {

    public final int a;
    public final p_2 b;

    public n_2(p_2 componentActivity, int i10) {
        super(0);
        this.a = i10;
        this.b = componentActivity;
    }

    @Override // xe.a_2
    public final Object b() {
        p_2 activity = this.b;
        switch (this.a) {
            case 0:
                // Index 0 passes the intent's extras, or null when the activity has no intent.
                return new q0_2(activity.getApplication(), activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null);
            case 1:
                activity.reportFullyDrawn();
                return le.i_2.a;
            case 2:
                // The z_2 receives a new n_2 with index 1, so calling that object's b() calls
                // reportFullyDrawn() on the same activity.
                return new z_2(activity.f, new n_2(activity, 1));
            default: {
                // The default index builds the back dispatcher with a d_2 fallback. On API 33 and
                // above it hands the dispatcher to activity.a through g_2, posting an o_2 to the
                // main looper when called from another thread.
                l0_2 dispatcher = new l0_2(new d_2(activity, 1));
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registration has to happen on the main thread.
                    if (!z8.a_2.d(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new o_2(activity, dispatcher, 0));
                    } else {
                        activity.a.a(new g_2(activity, dispatcher));
                    }
                }
                return dispatcher;
            }
        }
    }
}
