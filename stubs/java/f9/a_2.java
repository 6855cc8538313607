/* Stand-in for Guava's ToStringHelper value holder (b: value, c: next). */
package f9;

public class a_2 {
    public Object b;
    public Object c;

    public a_2(int kind, Object b) {
        this.b = b;
    }
}
