// Stand-in for Room's RoomDatabase.Builder under the name the first commit uses.
package database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Stand-in for Room's RoomDatabase.Builder under the name the first commit uses. Main-thread
 * queries and destructive migration can be asked for by method or by setting the field; build()
 * applies them to the real builder.
 */
public class DatabaseBuilder {
    public final RoomDatabase.Builder<? extends RoomDatabase> builder;
    public boolean allowMainThreadQueries;
    public boolean destructiveMigration;

    public <T extends RoomDatabase> DatabaseBuilder(Context context, Class<T> type, String name) {
        builder = Room.databaseBuilder(context, type, name);
    }

    /**
     * Returns nothing, so calls can't be chained as on Room's builder, whose methods return it.
     */
    public void allowMainThreadQueries() {
        allowMainThreadQueries = true;
    }

    public void fallbackToDestructiveMigration() {
        destructiveMigration = true;
    }

    public RoomDatabase build() {
        if (allowMainThreadQueries) {
            builder.allowMainThreadQueries();
        }
        if (destructiveMigration) {
            builder.fallbackToDestructiveMigration();
        }
        return builder.build();
    }
}
