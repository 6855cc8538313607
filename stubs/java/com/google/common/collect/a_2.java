/* Stand-in for Guava's UnmodifiableListIterator (merged branch of app.auth.CategoryCache). */
package com.google.common.collect;

import java.util.Iterator;

public class a_2 {
    private final Iterator<?> iterator;

    public a_2(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
