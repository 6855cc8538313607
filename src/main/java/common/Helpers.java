/*
 * Two static utilities: one stores a column under its name and returns a new HashSet sized by
 * capacity; the other joins four values into one string.
 */
package common;

import java.util.HashSet;
import java.util.Map;

/** Small shared helpers of the database schema code. */
public final class Helpers {
    private Helpers() {
    }

    /** Puts the last column into the map and returns an empty set for the table's foreign keys. */
    public static HashSet putAndCreateSet(Map map, String name, Object column, int capacity) {
        map.put(name, column);
        return new HashSet(capacity);
    }

    public static String concat(String first, Object second, String third, Object fourth) {
        // Non-string parts go through string conversion, so a null part shows up as "null".
        return first + second + third + fourth;
    }
}
