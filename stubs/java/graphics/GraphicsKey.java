package graphics;

/** Stand-in for a library-internal cache key of a size and a mode. */
public final class GraphicsKey {
    public final int size;
    public final GraphicsMode mode;

    public GraphicsKey(int size, GraphicsMode mode) {
        this.size = size;
        this.mode = mode;
    }
}
