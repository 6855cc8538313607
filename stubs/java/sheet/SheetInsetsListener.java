package sheet;

/** Stand-in for material's BottomSheetDialog edge-to-edge callback. */
public class SheetInsetsListener extends com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback {
    /**
     * Arguments ignored; apply and both callbacks are empty here.
     */
    public SheetInsetsListener(boolean edgeToEdge, Object insets) {
    }

    public void apply(android.view.Window window) {
    }

    @Override
    public void onStateChanged(android.view.View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(android.view.View bottomSheet, float slideOffset) {
    }
}
