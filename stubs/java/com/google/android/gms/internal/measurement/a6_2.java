package com.google.android.gms.internal.measurement;

/** Stand-in for the protobuf runtime's CodedOutputStream: c the writer that wraps it. */
public abstract class a6_2 {
    public Object c;

    public abstract void y(int field, int value);

    public abstract void p(int field, long value);

    public abstract void d(int field, int value);

    public abstract void e(int field, long value);

    public abstract void o(int field, int value);

    public abstract void v(int field, int wireType);

    public abstract void g(x5_2 bytes);

    public abstract void b(byte value);

    public abstract void u(int value);
}
