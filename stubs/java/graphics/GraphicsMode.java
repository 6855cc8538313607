package graphics;

/** Stand-in for a library-internal rendering mode; DEFAULT is the only one the app makes. */
public enum GraphicsMode {
    DEFAULT
}
