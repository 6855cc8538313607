package scrim;

/** Stand-in for material's ScrimInsetsFrameLayout: its insets, scrim and the navigation presenter. */
public class ScrimInsetsView extends android.widget.FrameLayout {
    public android.graphics.Rect insets;
    public android.graphics.drawable.Drawable scrim;
    public NavigationDrawerHelper L;

    public ScrimInsetsView(android.content.Context context) {
        super(context);
    }
}
