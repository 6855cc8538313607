/* Stand-in for Firebase encoders' ObjectEncoder. */
package sc;

public interface d_2 extends a_2 {
}
