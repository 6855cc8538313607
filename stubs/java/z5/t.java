package z5;

/** Stand-in for a library-internal object built from seven provided values. */
public class t {
    public t(c6.c_2 a, c6.c_2 b, c6.c_2 c, c6.c_2 d, u_2 e, w_2 f, k0.b_2 g) {
    }
}
