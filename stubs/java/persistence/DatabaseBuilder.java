// Stand-in for Room's RoomDatabase.Builder under the name the first commit uses here; see database.DatabaseBuilder.
package persistence;

import android.content.Context;

import androidx.room.RoomDatabase;

/** Stand-in for Room's RoomDatabase.Builder under the name the first commit uses here; see database.DatabaseBuilder. */
public final class DatabaseBuilder extends database.DatabaseBuilder {
    public <T extends RoomDatabase> DatabaseBuilder(Context context, Class<T> type, String name) {
        super(context, type, name);
    }
}
