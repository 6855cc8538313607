package com.google.android.material.datepicker;

import java.util.Calendar;

/** Stand-in for the date picker's package-private Month: a month of a year (a its first day, b the month). */
public final class n_2 {
    public final Calendar a;
    public final int b;

    public n_2(Calendar a) {
        this.a = a;
        this.b = a.get(Calendar.MONTH);
    }

    public static n_2 a(int year, int month) {
        // Uses the device's default time zone, whereas the date picker's Month builds its
        // calendars in UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return new n_2(calendar);
    }
}
