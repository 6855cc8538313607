// Stand-in for Room's SharedSQLiteStatement under the name the first commit uses: the statement's SQL comes from getQuery.
package persistence;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Stand-in for Room's SharedSQLiteStatement under the name the first commit uses: the statement's SQL comes from getQuery. */
public abstract class CourseApiCallback extends SharedSQLiteStatement {
    public CourseApiCallback(RoomDatabase database) {
        super(database);
    }

    public abstract String getQuery();

    @Override
    protected final String createQuery() {
        return getQuery();
    }
}
