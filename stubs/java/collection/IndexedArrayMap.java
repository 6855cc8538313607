package collection;

import androidx.collection.SimpleArrayMap;

/** Stand-in for the collection library's internal array map under the name the merged RecyclerView code uses. */
public class IndexedArrayMap<K, V> extends SimpleArrayMap<K, V> {
}
