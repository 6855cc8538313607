package d6;

/** Stand-in for Glide's AssetUriLoader.AssetFetcherFactory. */
public interface a_2 {
    com.bumptech.glide.load.data.AssetPathFetcher l(android.content.res.AssetManager assetManager, String assetPath);
}
