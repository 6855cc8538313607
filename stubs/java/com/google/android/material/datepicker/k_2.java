package com.google.android.material.datepicker;

/**
 * Stand-in for the date picker's MaterialCalendar internals: the constraints (A0), the month shown
 * (B0), moving to a month (c0) and choosing the selector (d0, 1 = days).
 */
public class k_2 {
    public c_2 A0;
    public n_2 B0;
    public int selector;

    public final void c0(n_2 month) {
        // Only stores the month; the real calendar also scrolls its month list.
        B0 = month;
    }

    public final void d0(int selector) {
        this.selector = selector;
    }
}
