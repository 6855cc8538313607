package lc;

/** Stand-in for a library-internal group of seven providers. */
public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
