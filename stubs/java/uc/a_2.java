/* Stand-in for the protobuf encoder's fallback encoder, which rejects every value it is given. */
package uc;

public final class a_2 implements sc.d_2 {
    @Override
    public void a(Object value, Object context) {
        throw new sc.b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
