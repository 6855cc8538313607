/*
 * Returns a formatter for each of the three forms; the two pattern getters build a new
 * DateTimeFormatter on every call.
 */
package o1;

import java.time.format.DateTimeFormatter;

/**
 * The date-time forms an event's start_at / end_at may come in, tried in order: ISO with offset
 * (2024-05-01T10:00:00+05:30, fractions allowed), then with a space for the T, then the offset
 * written without a colon.
 */
public final class DateFormatters {
    private DateFormatters() {
    }

    public static DateTimeFormatter getDateTimeFormatter() {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    }

    public static DateTimeFormatter getAlternateFormatter() {
        // [.SSSSSS] allows either exactly six fraction digits or none. XXX needs an offset with a
        // colon, such as +05:30, or Z.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSSSSS]XXX");
    }

    public static DateTimeFormatter getFallbackFormatter() {
        // xx needs an offset without a colon, such as +0530, and does not accept Z.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSSSSS]xx");
    }
}
