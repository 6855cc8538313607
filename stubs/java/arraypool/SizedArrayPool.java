package arraypool;

/** Stand-in for Glide's ArrayPool: borrowed byte buffers. */
public class SizedArrayPool {
    /**
     * This always gives a new byte[] of exactly size, whatever type is asked for, and put keeps
     * nothing, whereas Glide's pool can hand back a reused array of the asked type that is larger
     * than size.
     */
    public Object get(int size, Class type) {
        return new byte[size];
    }

    public void put(Object array) {
    }
}
