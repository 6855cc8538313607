package d6;

/** Stand-in for Glide's ModelLoader as the asset loader factory returns it. */
public interface w_2 {
}
