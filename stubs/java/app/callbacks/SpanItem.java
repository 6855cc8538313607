package app.callbacks;

/** Stand-in for StaggeredGridLayoutManager's LazySpanLookup.FullSpanItem: the position a full span starts at. */
public final class SpanItem {
    public int position;
}
