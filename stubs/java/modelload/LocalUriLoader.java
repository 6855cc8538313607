package modelload;

/** Stand-in for Glide's UriLoader. */
public class LocalUriLoader implements Loader {
    public LocalUriLoader(Object factory) {
    }
}
