package modelload;

/** Stand-in for Glide's Pools factory. */
public interface InstanceFactory {
    Object create();
}
