package scrim;

/** Stand-in for material's NavigationMenuPresenter: top inset, header and menu views. */
public class NavigationDrawerHelper {
    public int topInset;
    public android.view.View headerView;
    public android.view.View menuView;

    public void updateMenuInsets() {
    }
}
