package modelload;

/** Stand-in for a Glide model loader over a model cache. */
public class KeyedLoader implements Loader {
    public KeyedLoader(int kind, httpload.LoaderCache cache) {
    }
}
