package d6;

/** Stand-in for Glide's AssetUriLoader: an asset manager and the factory of its fetchers. */
public class b_2 implements w_2 {
    public final android.content.res.AssetManager assetManager;
    public final Object factory;

    public b_2(android.content.res.AssetManager assetManager, Object factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
