package urifetch;

/** Stand-in for Glide's UriLoader.LocalUriFetcherFactory. */
public interface UriFetcherFactory {
    com.bumptech.glide.load.data.DataFetcher buildFetcher(android.net.Uri uri);
}
