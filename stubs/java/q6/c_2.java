/* Stand-in for Glide's StateVerifier (a: recycled). */
package q6;

public class c_2 {
    public volatile boolean a;
}
