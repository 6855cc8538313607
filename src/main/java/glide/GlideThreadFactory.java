/*
 * Creates threads by delegating to a base factory, wrapping each runnable in an object that also
 * receives this factory, and names them with a shared counter.
 */
package glide;

import androidx.appcompat.widget.j_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import threads.BaseThreadFactory;

public final class GlideThreadFactory implements ThreadFactory
{
    public final ThreadFactory delegate;
    public final String name;
    public final ErrorHandler uncaughtHandler;
    public final boolean daemon;
    public final AtomicInteger threadCount;
    
    public GlideThreadFactory(final BaseThreadFactory threadFactory, final String name, final boolean daemon) {
        this.threadCount = new AtomicInteger();
        this.delegate = threadFactory;
        this.name = name;
        this.uncaughtHandler = ErrorHandler.DEFAULT;
        this.daemon = daemon;
    }
    
    @Override
    public final Thread newThread(final Runnable runnable) {
        // The wrapper is given this factory, so it can reach its handler and daemon settings.
        final j_2 r = new j_2(this, runnable, 21);
        final Thread thread = this.delegate.newThread(r);
        // Example: name "disk" gives "glide-disk-thread-0", then "-1"; the atomic counter keeps
        // numbers distinct across concurrent calls.
        thread.setName("glide-" + this.name + "-thread-" + this.threadCount.getAndIncrement());
        return thread;
    }
}
