/* Stand-in for Guava's ImmutableList copy (t: copyOf) as the merged branch of app.auth.CategoryCache uses it. */
package com.google.common.collect;

import java.util.ArrayList;
import java.util.Collection;

public class p0_2 {
    public final ArrayList<Object> items;

    public p0_2(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    public static p0_2 t(Collection<?> items) {
        // Accepts null elements, which Guava's copyOf rejects with a NullPointerException.
        return new p0_2(items);
    }

    public a_2 listIterator(int index) {
        return new a_2(items.listIterator(index));
    }
}
