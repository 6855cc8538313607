/* Stand-in for a library serial executor (merged executor branch of app.auth.ResponseFetcher). */
package d5;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class j_2 implements Executor {
    public final ExecutorService executor;

    public j_2(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
