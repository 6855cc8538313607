/*
 * Maps an integer code to a fixed DELETE statement on a cache table or SystemIdInfo, and runs
 * placeholder-free statements through a transaction. getQuery supplies the SQL that the
 * CourseApiCallback base works with, and deleteAll borrows a statement with acquire and hands it
 * back with release.
 */
package database;

import androidx.room.RoomDatabase;
import persistence.CourseApiCallback;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LoadHandler extends CourseApiCallback {
    public final int queryType;
    public final Object owner;
    
    public LoadHandler(final Object owner, final RoomDatabase appDatabase2, final int queryType) {
        super(appDatabase2);
        this.queryType = queryType;
        this.owner = owner;
    }
    
    @Override
    public final String getQuery() {
        // Codes 1 to 8 each clear one whole cache table, while 0 needs a bound work_spec_id.
        switch (this.queryType) {
            case 8: {
                return "DELETE FROM question_cache";
            }
            case 7: {
                return "DELETE FROM purchasbles_cache";
            }
            case 6: {
                return "DELETE FROM my_course_cache";
            }
            case 5: {
                return "DELETE FROM my_category_cache";
            }
            case 4: {
                return "DELETE FROM item_cache";
            }
            case 3: {
                return "DELETE FROM course_cache";
            }
            case 2: {
                return "DELETE FROM category_by_class_cache";
            }
            case 1: {
                return "DELETE FROM all_category_cache";
            }
            case 0: {
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            }
            // Any other code, including negative ones and codes above 8, clears topics_cache.
            default: {
                return "DELETE FROM topics_cache";
            }
        }
    }

    /** Runs a DELETE without placeholders in a transaction of the database it was made for. */
    public final void deleteAll(RoomDatabase database) {
        // Room's check that this is not called from inside a suspending transaction on this
        // thread.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back; an exception from the
            // update skips it, so a failure leaves the tables unchanged.
            database.setTransactionSuccessful();
        } finally {
            // Runs even on failure so the transaction is always closed and the borrowed statement
            // returned.
            database.endTransaction();
            release(statement);
        }
    }
}
