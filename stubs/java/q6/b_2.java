/* Stand-in for Glide's FactoryPools.Poolable (c(): its state verifier). */
package q6;

public interface b_2 {
    c_2 c();
}
