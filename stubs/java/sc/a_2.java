/* Stand-in for Firebase encoders' Encoder: encodes a value into a context. */
package sc;

public interface a_2 {
    void a(Object value, Object context) throws java.io.IOException;
}
