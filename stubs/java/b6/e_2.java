package b6;

/** Stand-in for a library-internal holder made around its owner. */
public class e_2 {
    public final Object owner;

    public e_2(Object owner) {
        this.owner = owner;
    }
}
