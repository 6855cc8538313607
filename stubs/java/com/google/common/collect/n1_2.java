/* Stand-in for Guava's RegularImmutableList (an ImmutableList, p0_2), as app.index.RangeIndex holds one. */
package com.google.common.collect;

import java.util.Collection;

public class n1_2 extends p0_2 {
    public n1_2(Collection<?> items) {
        super(items);
    }
}
