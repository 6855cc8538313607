/* Stand-in for a Firebase datatransport upload internal, as the merged upload branch (mode 2) of com.sysavex.b2c.Repository.ClassCategoryTask uses it. */
package eventstore;

import android.database.sqlite.SQLiteDatabase;

import analytics.IntAction;
import guard.StoreGuard;

public class LocalDatabase implements StoreGuard {
    public void registerListener(Object listener) {
    }

    public SQLiteDatabase openDatabase() {
        throw new UnsupportedOperationException("no event store");
    }

    public void runWrite(DbTransaction transaction, IntAction action) {
    }
}
