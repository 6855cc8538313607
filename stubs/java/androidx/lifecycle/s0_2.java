/* Stand-in for lifecycle-service's package-private ServiceLifecycleDispatcher.DispatchRunnable: delivers one event to the registry, once. */
package androidx.lifecycle;

public final class s0_2 implements Runnable {
    private final LifecycleRegistry registry;
    private final Lifecycle.Event event;
    private boolean wasExecuted;

    public s0_2(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event);
            wasExecuted = true;
        }
    }
}
