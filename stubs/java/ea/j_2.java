/* Stand-in for the measurement SDK's local store (merged branch of app.auth.ResponseFetcher). */
package ea;

import android.database.sqlite.SQLiteDatabase;

public class j_2 {
    public void u() {
    }

    public void y() {
    }

    public void T(Long rowId) {
    }

    public z_2 q() {
        return new z_2();
    }

    public SQLiteDatabase B() {
        throw new UnsupportedOperationException("no measurement store");
    }

    public x_2 e() {
        return new x_2();
    }

    public boolean F0(String appId) {
        return false;
    }
}
