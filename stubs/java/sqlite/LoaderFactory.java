/* Stand-in for SupportSQLiteOpenHelper.Factory as the merged branch of app.auth.StreamImageReader implements it. */
package sqlite;

public interface LoaderFactory {
    Loader create(LoadRequest request);
}
