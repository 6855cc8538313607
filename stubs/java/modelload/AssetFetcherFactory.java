package modelload;

/** Stand-in for Glide's AssetUriLoader.AssetFetcherFactory. */
public interface AssetFetcherFactory {
    com.bumptech.glide.load.data.AssetPathFetcher buildAssetFetcher(android.content.res.AssetManager assetManager, String path);
}
