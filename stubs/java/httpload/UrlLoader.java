package httpload;

/** Stand-in for Glide's HttpGlideUrlLoader. */
public class UrlLoader implements modelload.Loader {
    public UrlLoader(LoaderCache cache) {
    }
}
