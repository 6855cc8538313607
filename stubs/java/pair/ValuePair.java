package pair;

/** Stand-in for a library-internal pair. */
public class ValuePair {
    public Object first;
    public Object second;
}
