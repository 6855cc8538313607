/*
 * Runs one queued action picked by its kind. Three kinds show a payment toast, taking the Context
 * from the activity or from the object that wraps it, and five clear one Room cache through a
 * repository's DAO. The creator picks the kind and passes the matching object as b, and a
 * mismatched pair fails with a ClassCastException when it runs.
 */
package androidx.activity;

import android.widget.Toast;

import app.billing.BillingManager;
import app.callbacks.ResponseHandler;

import com.sysavex.b2c.Fragments.Dashboard.CourseApiCallback;
import com.sysavex.b2c.Payment.PaymentActivity;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.MyCourseRepository;

/**
 * Runnables merged into one class: a is the kind, b the object it works on. Kind 23: a
 * PaymentActivity's Play purchase goes to verification (b is the activity). Kind 24: a
 * PaymentActivity purchase was not verified (b is its CourseApiCallback). Kind 22: a Play
 * purchase was verified (b is the ResponseHandler of BillingManager). Kinds 25 to 29 empty one
 * course cache on its repository's executor when the signed-in student changes: 25 all
 * categories, 26 courses, 27 items, 28 my categories, 29 my courses.
 */
public final class j_2 implements Runnable {
    public final int a;
    public final Object b;

    public j_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 22:
                // The toast's Context is the BillingManager reached through the handler's owner
                // field.
                Toast.makeText(((BillingManager) ((ResponseHandler) this.b).owner).context, "Payment successful", Toast.LENGTH_SHORT).show();
                return;
            case 23:
                Toast.makeText((PaymentActivity) this.b, "verifying please wait", Toast.LENGTH_SHORT).show();
                return;
            case 24:
                // The CourseApiCallback's host must be the PaymentActivity, which serves as the
                // toast's Context.
                Toast.makeText((PaymentActivity) ((CourseApiCallback) this.b).host, "Payment verification failed", Toast.LENGTH_SHORT).show();
                return;
            case 25:
                ((CategoryRepository) this.b).cacheDao.deleteAll();
                return;
            case 26:
                ((CourseRepository) this.b).courseDao.deleteAll();
                return;
            case 27:
                ((ItemRepository) this.b).itemDao.deleteAll();
                return;
            case 28:
                ((CategoryRepository2) this.b).categoryDao.deleteAll();
                return;
            case 29:
                ((MyCourseRepository) this.b).myCourseDao.deleteAll();
                return;
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
