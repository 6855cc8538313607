package za;

/** Stand-in for a library-internal menu host: e its item listener. */
public class l_2 {
    public static int f;
    public ItemListener e;

    public interface ItemListener {
        boolean c(android.view.MenuItem item);
    }
}
