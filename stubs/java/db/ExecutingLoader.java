/* Stand-in for Room's QueryInterceptorOpenHelper (merged branch of app.auth.StreamImageReader). */
package db;

import java.util.concurrent.Executor;

import sqlite.Loader;

public class ExecutingLoader implements Loader {
    public final Loader delegate;
    public final Executor executor;

    public ExecutingLoader(Loader delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }
}
