/* Stand-in for a SupportSQLiteOpenHelper as the merged open-helper factory branch of app.auth.StreamImageReader uses it. */
package sqlite;

public interface Loader {
}
