package tableschema;

import androidx.room.util.TableInfo;

/** Stand-in for Room's TableInfo.Column in the argument order the schema helper uses. */
public final class ColumnSchema {
    public final TableInfo.Column column;

    public ColumnSchema(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
        column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
    }
}
