package modelload;

/** Stand-in for Glide's ModelLoaderFactory. */
public interface LoaderFactory {
    Loader build(MultiLoaderFactory factory);
}
