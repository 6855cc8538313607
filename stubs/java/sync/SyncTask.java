/* Stand-in for a Firebase datatransport upload internal, as the merged upload branch (mode 2) of com.sysavex.b2c.Repository.ClassCategoryTask uses it. */
package sync;

import android.content.Context;

import eventstore.Dispatcher;
import guard.StoreGuard;
import transport.SyncRequest;

public class SyncTask {
    public Context context;
    public SyncState state;
    public StoreGuard local;
    public Dispatcher dispatcher;

    public void syncRemote(SyncRequest request, int attempt) {
    }
}
