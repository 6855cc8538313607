package d6;

/** Stand-in for Glide's ModelLoaderFactory. */
public interface x_2 {
    w_2 h(b0_2 multiFactory);
}
