// Stand-in for Room's TableInfo.Index under the name the schema helper uses.
package tableschema;

import androidx.room.util.TableInfo;

import java.util.List;

/** Stand-in for Room's TableInfo.Index under the name the schema helper uses. */
public final class IndexSchema {
    public final TableInfo.Index index;

    public IndexSchema(String name, boolean unique, List<String> columns, List<String> orders) {
        index = new TableInfo.Index(name, unique, columns, orders);
    }
}
