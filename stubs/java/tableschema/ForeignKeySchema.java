// Stand-in for Room's TableInfo.ForeignKey under the name the schema helper uses.
package tableschema;

import androidx.room.util.TableInfo;

import java.util.List;

/** Stand-in for Room's TableInfo.ForeignKey under the name the schema helper uses. */
public final class ForeignKeySchema {
    public final TableInfo.ForeignKey foreignKey;

    public ForeignKeySchema(String table, String onDelete, String onUpdate, List<String> columns, List<String> referenceColumns) {
        foreignKey = new TableInfo.ForeignKey(table, onDelete, onUpdate, columns, referenceColumns);
    }
}
