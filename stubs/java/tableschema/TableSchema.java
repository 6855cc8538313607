// Stand-in for Room's TableInfo under the name the schema helper uses: the expected table built from the stand-in columns, keys and indices, or the live one read from the database.
package tableschema;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sqlite.SqlDatabase;

/**
 * Stand-in for Room's TableInfo under the name the schema helper uses: the expected table built
 * from the stand-in columns, keys and indices, or the live one read from the database.
 */
public final class TableSchema {
    public final TableInfo info;

    public TableSchema(String name, Map<String, ?> columns, Set<?> foreignKeys, Set<?> indices) {
        Map<String, TableInfo.Column> realColumns = new HashMap<>();
        columns.forEach((key, value) -> realColumns.put(key, ((ColumnSchema) value).column));
        Set<TableInfo.ForeignKey> realKeys = new HashSet<>();
        foreignKeys.forEach(key -> realKeys.add(((ForeignKeySchema) key).foreignKey));
        Set<TableInfo.Index> realIndices = new HashSet<>();
        indices.forEach(index -> realIndices.add(((IndexSchema) index).index));
        info = new TableInfo(name, realColumns, realKeys, realIndices);
    }

    private TableSchema(TableInfo info) {
        this.info = info;
    }

    public static TableSchema read(SqlDatabase db, String name) {
        return new TableSchema(TableInfo.read(db.db, name));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TableSchema && info.equals(((TableSchema) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
