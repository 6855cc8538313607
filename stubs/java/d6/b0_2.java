package d6;

/** Stand-in for Glide's MultiModelLoaderFactory. */
public class b0_2 {
}
