package com.google.android.material.datepicker;

/** Stand-in for the date picker's year grid adapter: the calendar (d) a picked year moves. */
public class w_2 {
    public k_2 d;
}
