package modelload;

/** Stand-in for Glide's ModelLoader. */
public interface Loader {
}
