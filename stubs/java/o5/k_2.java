package o5;

/** Stand-in for the transport runtime's ConfigValue.Builder: a delta, b max allowed delay, c flags. */
public class k_2 {
    public Long a;
    public Long b;
    public java.util.Set c;

    public y8.b_2 a() {
        return new y8.b_2(a, b, c);
    }
}
