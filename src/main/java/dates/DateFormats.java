/*
 * Gives the shared parser for server date-times; ISO_DATE_TIME accepts a local date-time with or
 * without an offset and zone.
 */
package dates;

import java.time.format.DateTimeFormatter;

/** The format of the server's date-times such as "offer_till" (ISO-8601, offset optional). */
public final class DateFormats {
    private DateFormats() {
    }

    public static DateTimeFormatter formatter() {
        return DateTimeFormatter.ISO_DATE_TIME;
    }
}
