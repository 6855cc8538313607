/*
 * Holds two fixed ints a and b; the transform argument is not kept.
 */
package androidx.activity;

public final class o0_2 {
    public final int a;
    public final int b;

    static {
        new eb.f_2();
    }

    public o0_2(int a, int b, xe.l_2 transform) {
        this.a = a;
        this.b = b;
    }
}
