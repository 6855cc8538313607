/* Stand-in for SupportSQLiteOpenHelper's Configuration as the merged open-helper factory branch of app.auth.StreamImageReader uses it. */
package sqlite;

public class LoadRequest {
}
