package com.google.android.material.datepicker;

/** Stand-in for the date picker's CalendarConstraints internals: the first (a) and last (b) valid month. */
public final class c_2 {
    public n_2 a;
    public n_2 b;
}
