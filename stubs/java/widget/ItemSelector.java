package widget;

/** Stand-in for a library-internal view that selects the item at a position. */
public interface ItemSelector {
    void select(int position);
}
