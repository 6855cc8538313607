/* Stand-in for a Firebase datatransport upload internal, as the merged upload branch (mode 2) of com.sysavex.b2c.Repository.ClassCategoryTask uses it. */
package eventstore;

import android.database.sqlite.SQLiteDatabase;

public class DbTransaction {
    public final int kind;
    public final SQLiteDatabase db;

    public DbTransaction(int kind, SQLiteDatabase db) {
        this.kind = kind;
        this.db = db;
    }
}
