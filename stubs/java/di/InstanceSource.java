package di;

/** Stand-in for a dependency-injection source of an instance. */
public interface InstanceSource {
    Object get();
}
