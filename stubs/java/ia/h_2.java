/* Stand-in for the Tasks API SuccessContinuation (g: then). */
package ia;

public interface h_2 {
    o_2 g(Object value);
}
