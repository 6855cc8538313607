package sheet;

/** Stand-in for material's BottomSheetDialog: its behavior, edge-to-edge flag and insets callback. */
public class SheetDialog extends android.app.Dialog {
    public com.google.android.material.bottomsheet.BottomSheetBehavior behavior;
    public boolean edgeToEdge;
    public SheetInsetsListener insetsListener;

    public SheetDialog(android.content.Context context) {
        super(context);
    }
}
