// Stand-in for RecyclerView's package-private ViewInfoStore.InfoRecord: flags and the pre/post infos of one holder, pooled.
package app.callbacks;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for RecyclerView's package-private ViewInfoStore.InfoRecord: flags and the pre/post infos of one holder, pooled. */
public final class HolderRecord {
    public static final Pools.Pool<HolderRecord> POOL = new Pools.SimplePool<>(20);
    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    public static HolderRecord obtain() {
        HolderRecord record = POOL.acquire();
        return record == null ? new HolderRecord() : record;
    }
}
