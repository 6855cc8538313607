package httpload;

/** Stand-in for Glide's ModelCache. */
public class LoaderCache {
    public LoaderCache() {
    }

    /**
     * Both arguments are ignored and nothing is cached in this stub, while Glide's ModelCache
     * keeps an LRU cache bounded by the size.
     */
    public LoaderCache(int size, Object owner) {
    }
}
