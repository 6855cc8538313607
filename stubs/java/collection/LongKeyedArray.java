package collection;

import androidx.collection.LongSparseArray;

/** Stand-in for the collection library's internal long-keyed array under the name the merged RecyclerView code uses. */
public class LongKeyedArray<E> extends LongSparseArray<E> {
}
