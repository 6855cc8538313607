package modelload;

/** Stand-in for Glide's MultiModelLoaderFactory. */
public class MultiLoaderFactory {
}
