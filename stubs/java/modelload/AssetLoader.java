package modelload;

/** Stand-in for Glide's AssetUriLoader. */
public class AssetLoader implements Loader {
    public AssetLoader(android.content.res.AssetManager assetManager, Object factory) {
    }
}
