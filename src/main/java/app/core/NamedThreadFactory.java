/*
 * Creates threads in one of two modes chosen by the constructor. Mode 0 builds a PriorityThread
 * from a fixed name and the value 10. Mode 1 takes threads from the default factory and numbers
 * their names with a counter that grows on each call.
 */
package app.core;

import app.auth.ExecutorProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final Object name;
    /**
     * Holds the thread priority in mode 0 and the next name suffix in mode 1.
     */
    public int threadCount;

    public final int mode;

    public NamedThreadFactory() {
        this.mode = 0;
        this.name = "fonts-androidx";
        this.threadCount = 10;
    }

    public NamedThreadFactory(ExecutorProvider executorProvider) {
        this.mode = 1;
        // In mode 1 name holds the provider and newThread never reads it.
        this.name = executorProvider;
        this.threadCount = 0;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0:
                // name is the thread name and threadCount its priority in this mode
                Thread priorityThread = new PriorityThread(runnable, (String) this.name, this.threadCount);
                return priorityThread;

            default:
                // Names run -thread-0, -thread-1 and so on, one number per created thread.
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setName("WorkManager-WorkTimer-thread-" + threadCount);
                threadCount++;
                return thread;
        }
    }
}
