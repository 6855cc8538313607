package app.core;

import android.os.Process;

/** Stand-in for androidx.core's package-private ProcessPriorityThread: runs at the given process priority. */
public class PriorityThread extends Thread {
    private final int priority;

    public PriorityThread(Runnable target, String name, int priority) {
        super(target, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        super.run();
    }
}
